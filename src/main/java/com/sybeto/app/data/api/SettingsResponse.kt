package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

/**
 * Settings response: current state of user settings
 * Includes notification preferences and optional profile snapshot
 */
@Serializable
data class SettingsResponse(
    val ok: Boolean = false,
    val dnd: Boolean = false,  // Do Not Disturb
    val notify_preview: Boolean = true,
    val poll_interval: Int = 1500,
    val updated: Boolean = false,
    val profile: ProfileDto = ProfileDto(),
    val error: String? = null,
    val code: String? = null
)
