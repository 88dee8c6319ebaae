package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

// ── Single-user ───────────────────────────────────────────────────────────────

@Serializable
data class UserResponse(
    val ok    : Boolean  = false,
    val user  : UserDto  = UserDto(),
    val error : String?  = null,
    val code  : String?  = null
)
