/*
 * Serializable body with one required Long id field and no other fields.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class RecallRequest(val id: Long)
