/*
 * Decodes an admin block list reply; defaults let absent JSON keys become false, empty, zero or
 * null.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class AdminBlocksResponse(
    val ok: Boolean = false,
    val blocks: List<AdminBlockDto> = emptyList(),
    val total: Int = 0,
    val unblocked: Boolean = false,
    val error: String? = null,
    val code: String? = null,
)
