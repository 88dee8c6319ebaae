/*
 * Request body carrying one user id, serialized under the JSON key user_id.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AddFriendRequest(
    @SerialName("user_id") val userId: Int
)
