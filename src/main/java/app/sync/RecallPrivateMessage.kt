/*
 * Recalls a private message. The checks run in order (missing, not own, already recalled) before
 * any network call, and the local recalled state changes only after an ok reply.
 */
package app.sync

import com.sybeto.app.data.api.ApiCall
import com.sybeto.app.data.api.RecallRequest

/**
 * 撤回私聊消息（仅本人可撤回）。serverId 为 0 的消息只在本地隐藏、
 * 不发 API。返回值：(success, errorMessage)。
 */
suspend fun ChatRepository.recallPrivateMessage(localId: Long): Pair<Boolean, String?> {
    val r = messageDao.byLocalId(localId)
        ?: return false to "找不到该消息"
    // Ownership is checked first, so another user's recalled message gets the ownership error.
    if (!r.fromMe) return false to "只能撤回自己发送的消息"
    if (r.recalled) return false to "消息已撤回"
    if (r.serverId <= 0L) {
        messageDao.markRecalled(0L)
        messageDao.hide(listOf(localId))
        return true to null
    }
    // 请求失败或抛异常都按撤回失败处理
    val resp = runCatching {
        ApiCall.executeRequest {
            apiService.recall(RecallRequest(r.serverId))
        }
    }.getOrNull()
    if (resp == null || !resp.ok) {
        return false to (resp?.error ?: "撤回失败")
    }
    messageDao.markRecalled(r.serverId)
    return true to null
}
