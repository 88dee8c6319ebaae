package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

/**
 * 同步响应：单聊消息、撤回、好友变更，以及群消息、群撤回、群列表变更。
 * 所有字段都可缺省。
 */
@Serializable
data class SyncResponse(
    val ok: Boolean = false,
    val cursor: Long = 0L,
    val messages: List<MessageDto> = emptyList(),
    val recalled_ids: List<Long> = emptyList(),
    val friends_ver: Int = 0,
    val friends_changed: Boolean = false,
    // === 群组增量 ===
    val group_cursor: Long = 0L,
    val group_messages: List<GroupMessageDto> = emptyList(),
    /** 被撤回的群消息 id 列表 */
    val group_recalled_ids: List<Long> = emptyList(),
    val groups_ver: Int = 0,
    val groups_changed: Boolean = false,
    val server_time: Long = 0L,
    val reset: Boolean = false,
    val error: String? = null,
    val code: String? = null,
)
