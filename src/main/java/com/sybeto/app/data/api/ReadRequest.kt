/*
 * Serializable body pairing a required peer_id with an optional up_to_id that defaults to zero.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class ReadRequest(
    val peer_id: Int,
    val up_to_id: Long = 0,
)
