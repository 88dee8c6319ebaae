/*
 * Serializable request body pairing an integer id with an integer user_id.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class GroupTransferRequest(val id: Int, val user_id: Int)
