/*
 * Decoded group message reply; absent fields become false, an empty list or null.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class GroupMessagesResponse(
    val ok: Boolean = false,
    val messages: List<GroupMessageDto> = emptyList(),
    val error: String? = null,
    val code: String? = null,
)
