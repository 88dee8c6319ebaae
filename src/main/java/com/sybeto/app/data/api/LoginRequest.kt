/*
 * Serializable login body holding credentials and device fields; device_id and device_label have
 * defaults, so callers may omit them.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class LoginRequest(
    val username: String,
    val password: String,
    val device: String,
    val device_id: String = "",
    val device_label: String = "",
)
