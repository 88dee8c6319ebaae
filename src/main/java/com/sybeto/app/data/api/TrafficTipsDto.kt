/*
 * Holds five traffic message strings for kotlinx.serialization; each defaults to empty, so JSON
 * lacking a key still decodes.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class TrafficTipsDto(
    val title: String = "",
    val throttled: String = "",
    val warning: String = "",
    val exceeded: String = "",
    val ok: String = ""
)
