/*
 * Serializable request body carrying username, nickname and password fields together.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class ResetPasswordRequest(
    val username: String,
    val nickname: String,
    val password: String,
)
