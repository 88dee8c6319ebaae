package app.sync

import com.sybeto.app.data.api.BlockRequest
import com.sybeto.app.data.api.executeRequest
import kotlinx.coroutines.CoroutineScope

class BlockUserSync(
    private val peerId: Int,
    private val repository: ChatRepository,
    private val deleteConversation: Boolean,
) {
    suspend operator fun invoke(scope: CoroutineScope): Boolean {
        val response = runCatching {
            executeRequest {
                repository.apiService.blockUser(BlockRequest(peerId = peerId, deleteConversation = deleteConversation))
            }
        }.getOrNull() ?: return false
        if (!response.ok) {
            return false
        }
        // Local messages are deleted only when requested and only after the server confirms the
        // block. A failed call keeps them.
        if (deleteConversation) {
            repository.messageDao.deleteConversation(peerId)
        }
        return true
    }
}
