/*
 * Describes one decoded media item with url, thumb, size, type and further integer fields.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

/**
 * Absent JSON keys fall back to empty strings or zero.
 */
@Serializable
data class MediaDto(
    val url: String = "",
    val thumb: String = "",
    val size: Int = 0,
    val w: Int = 0,
    val h: Int = 0,
    val dur: Int = 0,
    val type: String = "",
)
