/*
 * Serializable body holding one integer id, encoded as JSON key "id".
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class GroupIdRequest(val id: Int)
