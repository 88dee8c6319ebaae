package app.sync

import com.sybeto.app.data.api.GroupActionResponse
import com.sybeto.app.data.api.GroupRecallRequest
import com.sybeto.app.data.db.GroupMessageEntity

/** Recall a previously-sent group message by server id. */
suspend fun ChatRepository.recallGroupMessageRequest(msg: GroupMessageEntity): GroupActionResponse {
    // Exceptions propagate from here; recallGroupMessage wraps this call in runCatching.
    return apiService.groupRecall(GroupRecallRequest(msg.groupId, msg.serverId))
}
