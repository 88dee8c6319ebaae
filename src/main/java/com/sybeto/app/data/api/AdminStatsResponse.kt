/*
 * Wraps admin statistics with a status flag; missing stats decode as an all-default AdminStatsDto.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class AdminStatsResponse(
    val ok: Boolean = false,
    val stats: AdminStatsDto = AdminStatsDto(),
    val error: String? = null,
    val code: String? = null,
)
