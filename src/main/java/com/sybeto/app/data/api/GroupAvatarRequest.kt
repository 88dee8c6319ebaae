package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

/** Request to set a group's avatar. */
@Serializable
data class GroupAvatarRequest(
    val id: Int,
    val avatar: String,
)
