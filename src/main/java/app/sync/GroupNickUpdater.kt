/*
 * Sends the group id and new nickname straight to the server, returning its response with no local
 * write.
 */
package app.sync

import com.sybeto.app.data.api.GroupNickRequest

/** 群昵称修改：直接调用接口。 */
class GroupNickUpdater(
    private val repo: ChatRepository,
    private val groupId: Int,
    private val nickname: String
) {
    suspend fun update() = repo.apiService.groupNick(
        GroupNickRequest(groupId, nickname)
    )
}
