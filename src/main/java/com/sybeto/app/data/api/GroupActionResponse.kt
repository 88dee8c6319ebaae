package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

/** Generic action responses and error envelope. */
@Serializable
data class GroupActionResponse(
    val ok: Boolean = false,
    val added: List<Int> = emptyList(),
    val count: Int = 0,
    val name: String? = null,
    val avatar: String? = null,
    val notice: String? = null,
    val nick: String? = null,
    val owner: Int = 0,
    val role: Int = 0,
    val left: Boolean = false,
    val dismissed: Boolean = false,
    val recalled: Long = 0L,
    val last_read_id: Long = 0L,
    val error: String? = null,
    val code: String? = null,
)
