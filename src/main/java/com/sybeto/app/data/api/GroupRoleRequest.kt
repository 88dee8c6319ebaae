/*
 * Serializable body carrying an Int group id, a user_id and a role.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class GroupRoleRequest(
    val id: Int,
    val user_id: Int,
    val role: Int,
)
