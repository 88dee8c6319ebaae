/*
 * Maps an integer id to one value for each call of invoke. The value is a default or configured
 * OkHttp client, the Retrofit ApiService, a JSON serial descriptor, or Unit after clearing a
 * CacheViewModel's cache. Id 10 reads NetworkModule.cache, and id 11 and the else branch build on
 * NetworkModule.okHttpClient, so that client must exist before those ids are invoked.
 */
package app.preview

import app.cache.CacheViewModel
import app.network.AppInterceptor
import app.network.NetworkModule
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.sybeto.app.data.api.ApiCall
import com.sybeto.app.data.api.ApiService
import com.sybeto.app.data.api.apiJson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

class ApiProviders(val id: Int) : () -> Any? {

    /**
     * Fixes id to 2 so that invoke clears this view model's cache; with the primary constructor
     * and id 2, viewModel stays null and the safe call does nothing.
     */
    constructor(viewModel: CacheViewModel) : this(2) {
        this.viewModel = viewModel
    }

    /** The view model whose cache id 2 clears. */
    private var viewModel: CacheViewModel? = null

    /**
     * Any id above 11 or below 0 falls into the else branch.
     */
    override fun invoke(): Any? = when (id) {
        0 -> {
            previewEntries
            Unit
        }
        1 -> OkHttpClient()
        2 -> {
            viewModel?.clearCache()
            Unit
        }
        3 -> OkHttpClient()
        4 -> null
        // 5 to 9: the descriptors of kotlinx.serialization's JsonElement serializers.
        5 -> kotlinx.serialization.json.JsonPrimitive.serializer().descriptor
        6 -> kotlinx.serialization.json.JsonNull.serializer().descriptor
        7 -> kotlinx.serialization.descriptors.PrimitiveSerialDescriptor("kotlinx.serialization.json.JsonLiteral", kotlinx.serialization.descriptors.PrimitiveKind.STRING)
        8 -> kotlinx.serialization.json.JsonObject.serializer().descriptor
        9 -> kotlinx.serialization.json.JsonArray.serializer().descriptor
        10 -> {
            // Connect, write and read timeouts are 15, 60 and 70 seconds; a call timeout of 0
            // gives OkHttp no overall limit.
            val builder = OkHttpClient.Builder()
                .connectTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(70L, TimeUnit.SECONDS)
                .callTimeout(0L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .followRedirects(true)
            // The cache is attached only when NetworkModule has one; AppInterceptor(0) runs as an
            // application interceptor and AppInterceptor(1) on the network chain.
            val cache = NetworkModule.cache
            if (cache != null) {
                builder.cache(cache)
            }
            builder.addInterceptor(AppInterceptor(0))
            builder.addNetworkInterceptor(AppInterceptor(1))
            builder.build()
        }
        // Which base URL is used depends only on whether the system property is set, not on its
        // value.
        11 -> Retrofit.Builder()
            .baseUrl(System.getProperty("sybeto.server")?.let { ApiCall.baseUrl + "api/" } ?: "https://chat-api.example/api/")
            .client(NetworkModule.okHttpClient)
            .addConverterFactory(apiJson.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(ApiService::class.java)
        else -> {
            // 长连接：保持心跳，不限制读取超时
            NetworkModule.okHttpClient.newBuilder()
                .pingInterval(25L, TimeUnit.SECONDS)
                .readTimeout(0L, TimeUnit.MILLISECONDS)
                .build()
        }
    }
}

/** What id 0 reads; its source is not in the tree and nothing asks for ApiProviders(0). */
private val previewEntries: Unit = Unit
