/*
 * Serializable request carrying two required non-null strings, k and v.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class AdminSetTipRequest(
    val k: String,
    val v: String
)
