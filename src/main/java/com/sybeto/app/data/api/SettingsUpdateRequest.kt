package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

/**
 * Settings update request: allows clients to persist preferences and optional profile fields
 */
@Serializable
data class SettingsUpdateRequest(
    val dnd: Boolean? = null,
    val notify_preview: Boolean? = null,
    val poll_interval: Int? = null,
    val nickname: String? = null,
    val signature: String? = null,
    val birthday: String? = null,
    val gender: Int? = null,
    val region: String? = null,
    val avatar: String? = null
)
