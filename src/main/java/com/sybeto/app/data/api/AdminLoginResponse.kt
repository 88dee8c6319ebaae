/*
 * Admin login reply decoded from JSON; defaults let missing keys decode without failing.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class AdminLoginResponse(
    val ok: Boolean = false,
    val token: String = "",
    val admin: AdminInfoDto = AdminInfoDto(),
    val error: String? = null,
    val code: String? = null
)
