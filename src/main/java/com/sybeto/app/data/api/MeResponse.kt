/*
 * Describes a decoded reply carrying an ok flag, user, settings, traffic and tips parts, plus
 * optional error and code strings.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so absent JSON keys decode instead of failing, and ok then reads
 * false.
 */
@Serializable
data class MeResponse(
    val ok: Boolean = false,
    val user: UserDto = UserDto(),
    val settings: SettingsDto = SettingsDto(),
    val traffic: TrafficDto = TrafficDto(),
    val tips: TrafficTipsDto = TrafficTipsDto(),
    val error: String? = null,
    val code: String? = null,
)
