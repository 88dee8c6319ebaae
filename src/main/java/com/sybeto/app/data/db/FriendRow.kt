package com.sybeto.app.data.db

/**
 * 会话列表的一行: 好友基本信息 + 最近一条可见消息的预览字段 (as [GroupRow] is for groups).
 */
data class FriendRow(
    val peerId: Int, val username: String, val nickname: String, val avatar: String,
    val signature: String, val remark: String, val lastSeen: Long, val unread: Int,
    val lastText: String,
    val lastType: String,
    val lastTs: Long,
    val lastFromMe: Int,
    val lastState: Int,
    val lastRecalled: Int,
) {
    /** First non-blank of remark, nickname and username. */
    val displayName: String
        get() = remark.ifBlank { nickname }.ifBlank { username }

    /**
     * 列表末条预览, same rules as [GroupRow.preview] without a sender prefix.
     * 空会话 → "".
     */
    val preview: String
        get() {
            if (lastTs <= 0) return ""
            if (lastRecalled == 1) return "[消息已撤回]"
            val body = when {
                lastType == "system" -> lastText
                lastType.isBlank() -> ""
                MsgType.label(lastType).isNotBlank() -> MsgType.label(lastType)
                else -> lastText
            }
            return when (lastState) {
                0 -> "[发送中] $body"
                2 -> "[发送失败] $body"
                else -> body
            }
        }
}
