/*
 * Wraps suspend network calls so that Retrofit HTTP errors and I/O failures both surface as
 * ApiException. It also holds the server root URL, the WebSocket URL derived from it and the
 * shared Json configuration. executeRequest runs the block and, on an HttpException, tries to
 * decode the error body as SimpleResponse to take its code and error text. If that fails, it falls
 * back to a message chosen by status code.
 */
package com.sybeto.app.data.api

import retrofit2.HttpException
import kotlinx.serialization.json.Json
import app.network.ApiException
import java.io.IOException

abstract class ApiCall {
    companion object {
    val baseUrl = System.getProperty("sybeto.server")?.trimEnd('/')?.plus("/") ?: "https://chat.example/api/".removeSuffix("api/") // 去掉末尾的 api/，得到服务根地址
    val wsUrl = (baseUrl.replace("https://", "wss://").replace("http://", "ws://")).trimEnd('/') + "/ws"

    /**
     * ignoreUnknownKeys = true —— 后端新增字段，前端也不崩。
     */
    val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        encodeDefaults = false
        explicitNulls = false
        coerceInputValues = true
    }
    /**
     * 统一执行 + 错误包装。
     */
    suspend fun <T> executeRequest(block: suspend () -> T): T {
        return try {
            block()
        } catch (e: HttpException) {
            // HTTP 错误：尝试解析 body 为 SimpleResponse
            val bodyText = runCatching { e.response()?.errorBody()?.string() }.getOrNull()
            // A blank, unreadable or undecodable body leaves parsed null, so the status-based
            // message below is used. A BOM and whitespace are trimmed before decoding.
            val parsed: SimpleResponse? = bodyText?.takeIf { it.isNotBlank() }?.let {
                runCatching { json.decodeFromString(SimpleResponse.serializer(), it.trim('\uFEFF', ' ', '\n', '\r', '\t')) }.getOrNull()
            }
            when {
                parsed != null -> throw ApiException(
                    code = parsed.code ?: "http_${e.code()}",
                    httpStatus = e.code(),
                    message = parsed.error ?: "请求失败（${e.code()}）"
                )
                else -> throw ApiException(
                    code = "http_${e.code()}",
                    httpStatus = e.code(),
                    message = when (e.code()) {
                        401 -> "登录已失效，请重新登录"
                        403 -> "没有权限执行该操作"
                        404 -> "接口不存在，请确认服务端已更新"
                        413 -> "文件太大，服务器拒绝接收"
                        429 -> "操作太频繁，请稍后再试"
                        in 500..599 -> "服务器繁忙，请稍后重试"
                        else -> "请求失败（${e.code()}）"
                    }
                )
            }
        } catch (e: IOException) {
            // Only IOException becomes the "network" code with status 0. Exceptions of any other
            // type propagate unchanged.
            throw ApiException(
                code = "network",
                httpStatus = 0,
                message = "网络连接失败，请检查网络后重试"
            )
        }
    }
}
}
