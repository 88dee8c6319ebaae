/*
 * Sends a block or unblock request for one peer and returns whether the server accepted it. The
 * peer's local conversation is deleted only after an accepted block.
 */
package app.sync

import com.sybeto.app.data.api.BlockRequest
import com.sybeto.app.data.api.executeRequest
import kotlinx.coroutines.CoroutineScope

class BlockUserSync(
    private val peerId: Int,
    private val repository: ChatRepository,
    // The block flag (true = block, false = unblock); a block also deletes the local conversation.
    private val deleteConversation: Boolean,
) {
    suspend operator fun invoke(scope: CoroutineScope): Boolean {
        // A thrown error, a null result or ok = false all return false and leave local messages
        // untouched.
        val response = runCatching {
            executeRequest {
                repository.apiService.blockUser(BlockRequest(user_id = peerId, blocked = deleteConversation))
            }
        }.getOrNull() ?: return false
        if (!response.ok) {
            return false
        }
        if (deleteConversation) {
            repository.messageDao.deleteConversation(peerId)
        }
        return true
    }
}
