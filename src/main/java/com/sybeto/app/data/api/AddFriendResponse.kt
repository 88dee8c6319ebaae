/*
 * Decodes an add-friend reply; every field has a default, so absent keys still decode.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class AddFriendResponse(
    val ok: Boolean = false,
    val friend: FriendDto = FriendDto(),
    val error: String? = null,
    val code: String? = null
)
