/*
 * Serializable admin groups reply; every field has a default, so absent keys decode to false,
 * zero, empty or null.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class AdminGroupsResponse(
    val ok: Boolean = false,
    val groups: List<AdminGroupDto> = emptyList(),
    val total: Int = 0,
    val deleted: Int = 0,
    val error: String? = null,
    val code: String? = null,
)
