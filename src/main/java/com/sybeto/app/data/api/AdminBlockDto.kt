/*
 * Holds one block between two users: each side's id, username and nickname, plus a creation time,
 * decoded from snake_case JSON keys.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys decode to 0 or empty strings.
 */
@Serializable
data class AdminBlockDto(
    @SerialName("user_id") val userId: Int = 0,
    @SerialName("blocked_id") val blockedId: Int = 0,
    @SerialName("created_at") val createdAt: Long = 0L,
    @SerialName("user_username") val userUsername: String = "",
    @SerialName("user_nickname") val userNickname: String = "",
    @SerialName("blocked_username") val blockedUsername: String = "",
    @SerialName("blocked_nickname") val blockedNickname: String = ""
)
