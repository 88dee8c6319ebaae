/*
 * Decodes a friends-list reply; absent keys take defaults, so an empty JSON object gives ok false
 * and no friends.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class FriendsResponse(
    val ok: Boolean = false,
    val friends: List<FriendDto> = emptyList(),
    val friends_ver: Int = 0,
    val error: String? = null,
    val code: String? = null,
)
