/*
 * Serializable API reply with a success flag, media payload and error details.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so missing JSON keys still decode.
 */
@Serializable
data class MediaResponse(
    val ok: Boolean = false,
    val media: MediaDto = MediaDto(),
    val error: String? = null,
    val code: String? = null
)
