/*
 * Describes a user record decoded with kotlinx.serialization, holding profile fields plus friend,
 * block and group counts.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property has a default, so keys missing from the input decode as zero or empty text instead
 * of failing.
 */
@Serializable
data class AdminUserDto(
    @SerialName("id") val id: Int = 0,
    val username: String = "",
    val nickname: String = "",
    val avatar: String = "",
    @SerialName("is_admin") val is_admin: Int = 0,
    @SerialName("last_seen") val last_seen: Long = 0,
    @SerialName("created_at") val created_at: Long = 0,
    @SerialName("friend_count") val friend_count: Int = 0,
    @SerialName("block_count") val block_count: Int = 0,
    @SerialName("blocked_by_count") val blocked_by_count: Int = 0,
    @SerialName("group_count") val group_count: Int = 0
)
