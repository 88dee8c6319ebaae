/*
 * Serializable body pairing an id with a user id list under "user_ids".
 */
package com.sybeto.app.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GroupInviteRequest(val id: Int, @SerialName("user_ids") val user_ids: List<Int>)
