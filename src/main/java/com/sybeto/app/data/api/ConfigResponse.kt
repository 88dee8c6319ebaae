/*
 * Serializable config reply; every field has a default, so a body missing keys still decodes, with
 * ok false and changed true.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class ConfigResponse(
    val ok: Boolean = false,
    val changed: Boolean = true,
    val version: Long = 0,
    val tips: Map<String, String> = emptyMap(),
    val server_time: Long = 0,
    val error: String? = null,
    val code: String? = null,
)
