/*
 * Serializable body with four required strings, plus optional device_id and device_label that
 * default when omitted.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class RegisterRequest(
    val username: String,
    val password: String,
    val nickname: String,
    val device: String,
    val device_id: String = "",
    val device_label: String = "",
)
