/*
 * Serializable body pairing an Int group id with a name string.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class GroupRenameRequest(
    val id: Int,
    val name: String,
)
