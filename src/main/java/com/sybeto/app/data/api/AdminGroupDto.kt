/*
 * Serializable group record with owner, member and message counts; defaults make absent JSON keys
 * decode as zero or empty strings.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class AdminGroupDto(
    val id: Int = 0,
    val name: String = "",
    val owner_id: Int = 0,
    val owner_nickname: String = "",
    val member_count: Int = 0,
    val msg_count: Int = 0,
    val created_at: Long = 0,
)
