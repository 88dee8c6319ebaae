/*
 * Holds a decoded auth reply with token, user and device quota; each key the JSON omits falls back
 * to its default.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class AuthResponse(
    val ok: Boolean = false,
    val token: String = "",
    val user: UserDto = UserDto(),
    val welcome: String? = null,
    val device: DeviceQuotaDto = DeviceQuotaDto(),
    val error: String? = null,
    val code: String? = null,
)
