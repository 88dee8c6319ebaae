/*
 * Carries one player's id, position, velocity and flags for kotlinx.serialization, printed under
 * its wire keys.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to zero, so any key missing from input decodes as 0.
 */
@Serializable
data class GamePlayerDto(
    @SerialName("user_id") val userId: Int = 0,
    @SerialName("x") val posX: Int = 0,
    @SerialName("y") val posY: Int = 0,
    @SerialName("vx") val velX: Int = 0,
    @SerialName("vy") val velY: Int = 0,
    val flags: Int = 0,
) {
    // Printed with the serial field names.
    override fun toString(): String =
        "GamePlayerDto(user_id=$userId, x=$posX, y=$posY, vx=$velX, vy=$velY, flags=$flags)"
}
