package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

// ── User list ─────────────────────────────────────────────────────────────────

@Serializable
data class UsersResponse(
    val ok         : Boolean       = false,
    val users      : List<UserDto> = emptyList(),
    val total      : Int           = 0,
    val need_query : Boolean       = false,
    val error      : String?       = null,
    val code       : String?       = null
)
