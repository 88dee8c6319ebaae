/*
 * Serializable request body pairing a user id with remark text.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class RemarkRequest(
    val user_id: Int,
    val remark: String,
)
