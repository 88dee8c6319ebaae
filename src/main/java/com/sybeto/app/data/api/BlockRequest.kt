/*
 * Serializable request body naming a user to block; blocked defaults to true.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class BlockRequest(
    val user_id: Int,
    val blocked: Boolean = true,
)
