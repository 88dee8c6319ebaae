/*
 * Serializable body for one outgoing group message; property names become the field names, and
 * only id, client_id and type lack defaults.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class GroupSendRequest(
    val id: Int,
    val client_id: String,
    val type: String,
    val text: String? = null,
    val url: String? = null,
    val thumb: String? = null,
    val size: Int = 0,
    val dur: Int = 0,
    val w: Int = 0,
    val h: Int = 0,
    val mentions: List<Int> = emptyList(),
    val quote_id: Long = 0L,
)
