/*
 * Holds one group member's fields; each defaults to zero or empty text, so entries with missing
 * keys still decode.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class GroupMemberDto(
    val id: Int = 0,
    val username: String = "",
    val nickname: String = "",
    val avatar: String = "",
    val join_nick: String = "",
    val remark: String = "",
    val role: Int = 0
)
