/*
 * Request body that names a user by user_id, with nickname, password and admin flag optional and
 * null unless set.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AdminUserUpdateRequest(
    @SerialName("user_id") val user_id: Int,
    val nickname: String? = null,
    val password: String? = null,
    @SerialName("is_admin") val is_admin: Boolean? = null
)
