/*
 * Serializable request naming a room number, which defaults to 0.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class GameRoomRequest(val room: Int = 0)
