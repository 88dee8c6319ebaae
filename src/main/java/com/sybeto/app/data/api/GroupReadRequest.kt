/*
 * Serializable body pairing an Int group id with a Long up_to_id that defaults to 0.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class GroupReadRequest(
    val id: Int,
    val up_to_id: Long = 0L,
)
