/*
 * Fetches a group's message history through GroupMessagesCall and saves each returned message
 * locally. A failed call or a response with ok = false returns silently and saves nothing.
 */
package app.sync

import com.sybeto.app.data.api.executeRequest
import kotlinx.coroutines.CoroutineScope

class GroupMessagesSync(private val repository: ChatRepository, private val groupId: Int) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val response = runCatching { executeRequest(GroupMessagesCall(repository, groupId)::invoke) }.getOrNull() ?: return
        if (!response.ok) {
            return
        }
        // Fetched history never bumps the unread counts.
        response.messages.forEach { message ->
            repository.saveGroupMessage(message, bumpUnread = false)
        }
    }
}
