/*
 * Serializable device quota; missing fields decode as zero used and a maximum of three.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class DeviceQuotaDto(val used: Int = 0, val max: Int = 3)
