/*
 * Decoded reply to a group send; every field has a default, so absent keys still decode.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class GroupSendResponse(
    val ok: Boolean = false,
    val message: GroupMessageDto = GroupMessageDto(),
    val duplicate: Boolean = false,
    val error: String? = null,
    val code: String? = null,
)
