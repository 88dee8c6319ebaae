/*
 * Decodes a group-list reply; defaults let any absent key decode as false, empty, zero or null.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class GroupListResponse(
    val ok: Boolean = false,
    val groups: List<GroupDto> = emptyList(),
    val groups_ver: Int = 0,
    val error: String? = null,
    val code: String? = null
)
