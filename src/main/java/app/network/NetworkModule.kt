package app.network

import app.preview.ApiProviders
import config.RemoteConfigHolder
import okhttp3.Cache
import okhttp3.OkHttpClient
import java.io.File

/** The HTTP cache and the one OkHttp client that Retrofit, Coil and the WebSocket share. */
object NetworkModule {
    /** 10 MiB in the app's cache directory; null until [RemoteConfigHolder.initialize] has run. */
    val cache: Cache? by lazy {
        RemoteConfigHolder.appContext?.let { Cache(File(it.cacheDir, "http_cache"), 10L * 1024 * 1024) }
    }

    val okHttpClient: OkHttpClient by lazy { ApiProviders(10)() as OkHttpClient }
}
