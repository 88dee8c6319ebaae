package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

// --- Sync ---
@Serializable
data class SyncRequest(
    val cursor: Long,
    val friends_ver: Int,
    val updates_since: Long = 0,
    val group_cursor: Long = 0,
    val groups_ver: Int = -1,
    val wait: Int,
    val throttle: Int = 400_000,
)
