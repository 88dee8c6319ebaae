/*
 * Recalls a group message by local id and returns (success, error text). RecallGroupMessage binds
 * one id and delegates here.
 */
package app.sync

import com.sybeto.app.data.api.ApiCall

/** 撤回群聊消息。 */
suspend fun ChatRepository.recallGroupMessage(localId: Long): Pair<Boolean, String?> {
    val r = groupDao.byLocalId(localId)
        ?: return false to "找不到该消息"
    if (r.recalled) return false to "消息已撤回"
    // Without a positive server id, the message is only hidden locally and no request is sent.
    if (r.serverId <= 0L) {
        groupDao.markRecalledAll(emptyList())
        groupDao.hide(listOf(localId))
        return true to null
    }
    val resp = runCatching {
        ApiCall.executeRequest { recallGroupMessageRequest(r) }
    }.getOrNull()
    // A thrown exception becomes null and fails like a non-ok response.
    if (resp == null || !resp.ok) {
        return false to (resp?.error ?: "撤回失败")
    }
    groupDao.markRecalledAll(listOf(r.serverId))
    return true to null
}

/** [recallGroupMessage] as the job the group chat builds. */
class RecallGroupMessage(private val repository: ChatRepository, private val localId: Long) {
    suspend operator fun invoke(): Pair<Boolean, String?> = repository.recallGroupMessage(localId)
}
