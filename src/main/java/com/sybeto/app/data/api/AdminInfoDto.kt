/*
 * Serializable admin identity whose defaults cover absent id, username or nickname keys.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class AdminInfoDto(
    val id: Int = 0,
    val username: String = "",
    val nickname: String = "",
)
