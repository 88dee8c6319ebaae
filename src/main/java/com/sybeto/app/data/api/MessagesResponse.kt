/*
 * Decoded page of messages; absent keys fall back to false, an empty list or null.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class MessagesResponse(
  val ok: Boolean = false,
  val messages: List<MessageDto> = emptyList(),
  val has_more: Boolean = false,
  val error: String? = null,
  val code: String? = null,
)
