/*
 * Serializable request body carrying a config version, which defaults to -1.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class ConfigRequest(
    val version: Long = -1,
)
