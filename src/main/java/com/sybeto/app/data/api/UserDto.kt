/*
 * Describes one user for kotlinx.serialization; every field has a zero, false or empty default, so
 * a payload missing keys still decodes.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class UserDto(
    val id: Int = 0,
    val username: String = "",
    val nickname: String = "",
    val avatar: String = "",
    val signature: String = "",
    val gender: Int = 0,
    val birthday: String = "",
    val region: String = "",
    val is_friend: Boolean = false,
    val is_self: Boolean = false,
    val remark: String = "",
    val display_name: String = "",
    val last_seen: Long = 0
)
