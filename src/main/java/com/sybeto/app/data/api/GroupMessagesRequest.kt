/*
 * Serializable body carrying a group id, a before_id cursor and a page limit of 60 by default.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class GroupMessagesRequest(
    val id: Int,
    val before_id: Long = 0,
    val limit: Int = 60,
)
