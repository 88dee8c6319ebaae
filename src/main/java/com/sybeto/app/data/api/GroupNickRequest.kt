/*
 * Serializable request body pairing a group id with a nickname string.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class GroupNickRequest(
    val id: Int,
    val nick: String,
)
