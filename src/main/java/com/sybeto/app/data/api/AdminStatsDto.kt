/*
 * Holds admin statistics counts decoded by kotlinx.serialization; property names match the
 * snake_case keys as written.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

/**
 * Defaults let keys missing from the payload decode as zero or empty.
 */
@Serializable
data class AdminStatsDto(
    val users: Int = 0,
    val admins: Int = 0,
    val online_today: Int = 0,
    val messages: Int = 0,
    val groups: Int = 0,
    val group_msgs: Int = 0,
    val friends: Int = 0,
    val blocks: Int = 0,
    val favorites: Int = 0,
    val media: Int = 0,
    val media_bytes: Long = 0,
    val traffic_up: Long = 0,
    val traffic_down: Long = 0,
    val php: String = "",
    val server_time: Long = 0,
)
