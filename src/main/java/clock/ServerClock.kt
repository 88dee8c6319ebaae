package clock

/**
 * The server clock: server time (ms) and `SystemClock.elapsedRealtime()` at the last sync.
 * [elapsedAtSync] is `Long.MIN_VALUE` until the first sync. Written by `SyncConfig` and
 * `SyncProcessor`, read wherever the current server time is needed.
 */
object ServerClock {
    @Volatile var serverTimeAtSync: Long = 0L
    @Volatile var elapsedAtSync: Long = Long.MIN_VALUE

    var serverTimeMs: Long get() = serverTimeAtSync; set(value) { serverTimeAtSync = value }
    var serverTimeMillis: Long get() = serverTimeAtSync; set(value) { serverTimeAtSync = value }
    var syncedServerTime: Long get() = serverTimeAtSync; set(value) { serverTimeAtSync = value }
    var syncedAtElapsed: Long get() = elapsedAtSync; set(value) { elapsedAtSync = value }
}
