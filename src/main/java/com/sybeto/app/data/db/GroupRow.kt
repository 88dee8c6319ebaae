/*
 * Holds one conversation-list row that joins a group's stored fields with columns describing its
 * latest message. The preview getter derives text from those columns on each read, checking
 * emptiness, recall, type and send state in that order, so earlier checks win.
 */
package com.sybeto.app.data.db

/**
 * 会话列表的一行: 群基本信息 + 最近一条群消息的预览字段.
 */
data class GroupRow(
    val groupId: Int, val name: String, val avatar: String, val owner: Int,
    val count: Int, val myRole: Int, val notice: String, val unread: Int, val updatedAt: Int,
    val lastText: String,
    val lastType: String,
    val lastTs: Long,
    val lastSender: Int,
    val lastState: Int,
    val lastRecalled: Int,
    val lastSenderName: String,
) {
    /**
     * 列表末条预览.
     * 已撤回 → "[消息已撤回]"; system → 正文原样; 发送中/失败 → 状态前缀 + 内容;
     * 否则类型标签或正文, 有发送者名时带 "名: " 前缀.
     * 空会话 → "".
     */
    val preview: String
        get() {
            // A last timestamp of zero or below counts as no message, so even a recalled flag
            // yields an empty preview.
            if (lastTs <= 0) return ""
            if (lastRecalled == 1) return "[消息已撤回]"
            val body = when {
                lastType == "system" -> lastText
                lastType.isBlank() -> ""
                MsgType.label(lastType).isNotBlank() -> MsgType.label(lastType)
                else -> lastText
            }
            // The sender prefix is applied only in the else branch below, so state 0 with body
            // "hi" gives "[发送中] hi" without the name.
            val head = if (lastSender != 0 && lastSenderName.isNotBlank()) "$lastSenderName: " else ""
            return when (lastState) {
                0 -> "[发送中] $body"
                2 -> "[发送失败] $body"
                else -> head + body
            }
        }
}
