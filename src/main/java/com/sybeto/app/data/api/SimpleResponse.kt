package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

// --- Generic ---
@Serializable
data class SimpleResponse(
    val ok: Boolean = false,
    val logged_out: Boolean = false,
    val removed: Int = 0,
    val recalled: Long = 0,
    val remark: String? = null,
    val last_read_id: Long = 0,
    val error: String? = null,
    val code: String? = null,
)
