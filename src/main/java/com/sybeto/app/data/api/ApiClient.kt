package com.sybeto.app.data.api

import app.network.NetworkModule
import app.preview.ApiProviders
import okhttp3.OkHttpClient

/** The Retrofit [ApiService] (`ApiProviders(11)`) and the OkHttp client it runs on. */
object ApiClient {
    val client: Lazy<OkHttpClient> = lazy { NetworkModule.okHttpClient }
    private val api: ApiService by lazy { ApiProviders(11)() as ApiService }

    fun service(): ApiService = api
    fun create(): ApiService = api
}
