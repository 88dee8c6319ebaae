/*
 * Holds a decoded admin user reply; each field has a default, so any key the JSON omits decodes to
 * an empty value.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class AdminUsersResponse(
    val ok: Boolean = false,
    val users: List<AdminUserDto> = emptyList(),
    val total: Int = 0,
    val user: AdminUserDto? = null,
    val deleted: Int = 0,
    val error: String? = null,
    val code: String? = null,
)
