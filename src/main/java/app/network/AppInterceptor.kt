package app.network

import config.RemoteConfigHolder
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Kind 0 (application interceptor): adds the session token as `Authorization: Bearer <token>`
 * unless the call carries its own Authorization header (the admin calls).
 * Kind 1 (network interceptor): passes each network request on unchanged.
 */
class AppInterceptor(val kind: Int) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (kind != 0 || request.header("Authorization") != null) return chain.proceed(request)
        val token = RemoteConfigHolder.token() ?: return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("Authorization", "Bearer $token").build())
    }
}
