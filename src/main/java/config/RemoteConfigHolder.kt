package config

import android.content.Context
import app.network.NetworkModule
import okhttp3.OkHttpClient

/**
 * Holds what the network layer needs from the app: its context (for the HTTP cache) and the
 * provider of the session token that [app.network.AppInterceptor] sends. Set by
 * `SybeToApp.onCreate` and `MainActivity.onCreate`.
 */
object RemoteConfigHolder {
    @Volatile var appContext: Context? = null
    @Volatile var tokenProvider: () -> Any? = { null }

    /** The one OkHttp client of the app (`ApiProviders(10)`), shared with Coil. */
    val httpClient: Lazy<OkHttpClient> = lazy { NetworkModule.okHttpClient }

    fun initialize(context: Context, tokenProvider: () -> Any?) {
        appContext = context.applicationContext
        this.tokenProvider = tokenProvider
    }

    /** The stored session token, or null when logged out. */
    fun token(): String? = runCatching { tokenProvider() as String? }.getOrNull()?.takeIf { it.isNotBlank() }
}
