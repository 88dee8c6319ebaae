package com.sybeto.app.data.api

/** Top-level forms of [ApiCall.executeRequest] and [ApiCall.json], under the names the callers use. */
suspend fun <T> apiCall(block: suspend () -> T): T = ApiCall.executeRequest(block)
suspend fun <T> executeRequest(block: suspend () -> T): T = ApiCall.executeRequest(block)
suspend fun <T> safeApiCall(block: suspend () -> T): T = ApiCall.executeRequest(block)
val apiJson get() = ApiCall.json
