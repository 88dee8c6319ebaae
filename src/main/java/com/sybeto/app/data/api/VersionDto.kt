package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

// ── Version ───────────────────────────────────────────────────────────────────

@Serializable
data class VersionDto(
    val versionName: String = "",
    val versionCode: Int    = 0,
    val apkUrl     : String = "",
    val size       : Long   = 0L,
    val notes      : String = "",
    val updatedAt  : String = ""
)
