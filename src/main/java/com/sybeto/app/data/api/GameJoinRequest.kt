/*
 * Serializable payload holding one code string, which input may omit because it has a default.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class GameJoinRequest(
    val code: String = "",
)
