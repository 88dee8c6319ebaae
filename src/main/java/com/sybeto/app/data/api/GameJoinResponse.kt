/*
 * Carries the server's reply to joining a game room, decoded from JSON: map size and tiles, tick
 * timing, physics, players and an optional error.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

/**
 * Property names match the JSON keys as written, and every field has a default, so replies that
 * leave out fields still decode.
 */
@Serializable
data class GameJoinResponse(
    val ok: Boolean = false,
    val code: String = "",
    val room_id: Int = 0,
    val seed: Long = 0,
    val w: Int = 64,
    val h: Int = 24,
    val tile: Int = 16,
    val scale: Int = 16,
    val tiles: String = "",
    val tick: Long = 0,
    val tick_ms: Int = 33,
    val pw: Int = 192,
    val ph: Int = 256,
    val phys: GamePhysDto = GamePhysDto(),
    val server_time: Long = 0,
    val players: List<GamePlayerDto> = emptyList(),
    val atlas: String = "",
    val error: String? = null,
)
