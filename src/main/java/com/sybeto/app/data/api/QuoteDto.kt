/*
 * Serializable record whose fields all have defaults, so decoding tolerates missing keys.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class QuoteDto(
    val id: Long = 0,
    val from: Int = 0,
    val type: String = "text",
    val text: String = "",
    val recalled: Boolean = false,
)
