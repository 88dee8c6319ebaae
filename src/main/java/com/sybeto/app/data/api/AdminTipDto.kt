/*
 * Maps one JSON tip; absent k, v or updated_at take empty or zero defaults.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AdminTipDto(
    @SerialName("k") val key: String = "",
    @SerialName("v") val value: String = "",
    @SerialName("updated_at") val updatedAt: Long = 0L,
) {
    /**
     * Labels each value by its JSON field name.
     */
    override fun toString(): String = "AdminTipDto(k=$key, v=$value, updated_at=$updatedAt)"
}
