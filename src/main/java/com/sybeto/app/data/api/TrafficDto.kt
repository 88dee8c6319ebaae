/*
 * Holds one day's traffic counters, decoded with kotlinx.serialization; every field has a default,
 * so missing JSON keys decode as zero usage.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

/**
 * Defaults: limit_bytes and remaining are 100 MiB (104857600 bytes), and throttle_bps is 48 KiB
 * (49152).
 */
@Serializable
data class TrafficDto(
    val day: String = "",
    val up_bytes: Long = 0,
    val down_bytes: Long = 0,
    val used_bytes: Long = 0,
    val limit_bytes: Long = 100L * 1024 * 1024,
    val remaining: Long = 100L * 1024 * 1024,
    val percent: Double = 0.0,
    val throttled: Boolean = false,
    val throttle_bps: Long = 48L * 1024,
)
