/*
 * Wraps a traffic reply with an ok flag, a TrafficDto, tips, and optional error and code strings.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so an empty JSON object decodes to ok false with default traffic.
 */
@Serializable
data class TrafficResponse(
    val ok: Boolean = false,
    val traffic: TrafficDto = TrafficDto(),
    val tips: TrafficTipsDto = TrafficTipsDto(),
    val error: String? = null,
    val code: String? = null,
)
