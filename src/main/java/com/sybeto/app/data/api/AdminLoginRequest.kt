/*
 * Serializable admin login body; no field has a default, so every value must be supplied.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class AdminLoginRequest(
    val username: String,
    val password: String,
    val secret: String,
)
