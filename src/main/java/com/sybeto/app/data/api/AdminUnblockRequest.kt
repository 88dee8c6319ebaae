/*
 * Serializes an unblock request naming a user and a blocked id, with all defaulting to false.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AdminUnblockRequest(
    @SerialName("user_id") val userId: Int,
    @SerialName("blocked_id") val blockedId: Int,
    val all: Boolean = false,
) {
    /**
     * Uses the JSON field names.
     */
    override fun toString(): String = "AdminUnblockRequest(user_id=$userId, blocked_id=$blockedId, all=$all)"
}
