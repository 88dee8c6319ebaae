/*
 * Decodes a tip list reply; any missing field defaults to false, empty, zero or null.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class AdminTipsResponse(
    val ok: Boolean = false,
    val tips: List<AdminTipDto> = emptyList(),
    val total: Int = 0,
    val error: String? = null,
    val code: String? = null,
)
