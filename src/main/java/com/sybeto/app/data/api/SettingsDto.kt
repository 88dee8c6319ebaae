/*
 * Holds decoded settings; absent JSON keys default to dnd false, notify_preview true and
 * poll_interval 1500.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class SettingsDto(
    val dnd: Boolean = false,
    val notify_preview: Boolean = true,
    val poll_interval: Int = 1500
)
