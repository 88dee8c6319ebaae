/*
 * Serializable message-send body: only peer_id, client_id and type lack defaults and must be
 * given.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class SendMessageRequest(
    val peer_id: Int,
    val client_id: String,
    val type: String,
    val text: String? = null,
    val url: String? = null,
    val thumb: String? = null,
    val size: Int = 0,
    val dur: Int = 0,
    val w: Int = 0,
    val h: Int = 0,
    val quote_id: Long = 0,
)
