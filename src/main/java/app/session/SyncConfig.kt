/*
 * Fetches client configuration from the server against the locally known version. Tips are
 * replaced and persisted only when the server reports a change, and the server clock is recorded.
 * Returns false when the call fails or the response is not ok, and true otherwise.
 */
package app.session

import android.content.Context
import android.os.SystemClock

import clock.ServerClock as ElapsedClock
import app.network.ApiClient

import com.sybeto.app.data.api.ApiCall
import com.sybeto.app.data.api.ConfigRequest
import com.sybeto.app.data.api.ConfigResponse

import kotlinx.coroutines.CoroutineScope

/** 用本地 version 请求客户端配置；有变化时更新并持久化提示文案，并记下服务端时间。 */
class SyncConfig(private val context: Context) {
    suspend operator fun invoke(scope: CoroutineScope): Boolean {
        // Loads the stored version and prefs first, so the request carries the saved version and
        // the persist step below has prefs to write to.
        RemoteConfig.init(context)
        // Any exception from the call becomes null, which returns false.
        val res = runCatching {
            ApiCall.executeRequest { ApiClient.service().config(ConfigRequest(RemoteConfig.version)) }
        }.getOrNull()
                ?: return false
        if (!res.ok) return false
        if (res.changed) {
            RemoteConfig.version = res.version
            RemoteConfig.tips.value = res.tips
            RemoteConfig.prefs?.edit()
                ?.putLong("version", RemoteConfig.version)
                ?.putString("tips", res.tips.entries.joinToString("\u0001") { "${it.key}\u0002${it.value}" })
                ?.apply()
        }
        // Seconds become milliseconds, e.g. 1000 becomes 1,000,000, and the elapsedRealtime taken
        // alongside pairs that server time with the monotonic clock. A zero or negative value
        // leaves the clock as it was.
        if (res.serverTime > 0) {
            ElapsedClock.serverTimeMs = res.serverTime * 1000
            ElapsedClock.elapsedAtSync = SystemClock.elapsedRealtime()
        }
        return true
    }
}

/** config/get's server time (seconds) under the name used above. */
private val ConfigResponse.serverTime: Long get() = server_time
