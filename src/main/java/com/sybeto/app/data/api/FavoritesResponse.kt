/*
 * Models a favorites JSON reply: a list or one favorite, storage use and limit, counts, and error
 * details.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

/**
 * Keys missing from the JSON decode to these defaults; for example, max_bytes becomes 10,485,760
 * bytes.
 */
@Serializable
data class FavoritesResponse(
    val ok: Boolean = false,
    val items: List<FavoriteDto> = emptyList(),
    val favorite: FavoriteDto? = null,
    val used_bytes: Long = 0,
    val max_bytes: Long = 10L * 1024 * 1024,
    val count: Int = 0,
    val deleted: Long = 0,
    val message: String? = null,
    val error: String? = null,
    val code: String? = null
)
