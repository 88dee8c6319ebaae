package app.session

/** Whether the app is in the foreground; set by `AppLifecycleObserver` on the process lifecycle. */
object AppForegroundState {
    @Volatile var isForeground: Boolean = false
}
