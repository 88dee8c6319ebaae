/*
 * Serializable request body that carries a single integer id.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class IdRequest(val id: Int)
