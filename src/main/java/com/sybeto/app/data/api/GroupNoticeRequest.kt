/*
 * Serializable request body pairing a group id with a notice text.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class GroupNoticeRequest(
    val id: Int,
    val notice: String,
)
