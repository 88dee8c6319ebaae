/*
 * Sends the friend id and remark straight to the server and returns its response, writing nothing
 * locally.
 */
package app.sync

import com.sybeto.app.data.api.RemarkRequest

/** 好友备注修改：直接调用接口。 */
class RemarkUpdater(
    private val repo: ChatRepository,
    private val friendId: Int,
    private val remark: String
) {
    suspend fun update() = repo.apiService.remark(
        RemarkRequest(friendId, remark)
    )
}
