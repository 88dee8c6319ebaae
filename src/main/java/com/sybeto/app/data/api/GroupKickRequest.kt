/*
 * Serializable body pairing an id with a single "user_id" integer.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GroupKickRequest(val id: Int, @SerialName("user_id") val user_id: Int)
