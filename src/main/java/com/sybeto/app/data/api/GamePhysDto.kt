/*
 * Holds game physics tuning numbers for kotlinx.serialization, printed under their short wire
 * keys.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys absent from input take these defaults; jump has no SerialName, so its wire key is jump.
 */
@Serializable
data class GamePhysDto(
    @SerialName("g") val gravity: Int = 48,
    val jump: Int = -260,
    @SerialName("acc") val acceleration: Int = 96,
    @SerialName("maxvx") val maxVx: Int = 80,
    @SerialName("fric") val friction: Int = 75,
    @SerialName("maxfall") val maxFall: Int = 384,
) {
    // Printed with the serial field names.
    override fun toString(): String =
        "GamePhysDto(g=$gravity, jump=$jump, acc=$acceleration, maxvx=$maxVx, fric=$friction, maxfall=$maxFall)"
}
