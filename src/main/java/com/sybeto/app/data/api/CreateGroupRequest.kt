/*
 * Serializable request body to create a named group; member_ids defaults to an empty list.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class CreateGroupRequest(
    val name: String,
    val member_ids: List<Int> = emptyList(),
)
