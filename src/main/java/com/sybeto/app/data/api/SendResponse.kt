/*
 * Holds a decoded send reply; any JSON key that is absent falls back to false, a default
 * MessageDto, or null.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class SendResponse(
    val ok: Boolean = false,
    val message: MessageDto = MessageDto(),
    val duplicate: Boolean = false,
    val error: String? = null,
    val code: String? = null
)
