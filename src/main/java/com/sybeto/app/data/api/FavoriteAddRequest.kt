/*
 * Serializable payload for adding a favorite; optional fields default to null or zero when unset.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class FavoriteAddRequest(
    val kind: String,
    val text: String? = null,
    val url: String? = null,
    val thumb: String? = null,
    val size: Int = 0,
    val dur: Int = 0,
    // Media dimensions.
    val w: Int = 0,
    val h: Int = 0,
)
