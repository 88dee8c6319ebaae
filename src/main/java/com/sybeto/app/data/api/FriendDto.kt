/*
 * Holds one friend record decoded with kotlinx.serialization; property names such as display_name
 * and last_seen match the JSON keys exactly.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so an object missing any key still decodes, taking 0, an empty
 * string or null instead.
 */
@Serializable
data class FriendDto(
    val id: Int = 0,
    val username: String = "",
    val nickname: String = "",
    val avatar: String = "",
    val signature: String = "",
    val remark: String = "",
    val display_name: String = "",
    val unread: Int = 0,
    val last_seen: Long = 0,
    // Last message summary; null when absent.
    val last: MessageDto? = null,
)
