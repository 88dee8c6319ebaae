/*
 * Serializable body pairing an Int group id with a Long message_id.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class GroupRecallRequest(
    val id: Int,
    val message_id: Long,
)
