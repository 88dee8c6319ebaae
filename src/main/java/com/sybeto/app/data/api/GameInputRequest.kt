/*
 * Serializable payload of three integers, room, lr and jump, each defaulting to zero when absent.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class GameInputRequest(
    val room: Int = 0,
    val lr: Int = 0,
    val jump: Int = 0,
)
