/*
 * Requests the messages for one peer, passing peer_id and limit in the query map, and saves each
 * one locally without raising unread counts. A failure, a null result or ok = false ends the call
 * silently with nothing saved.
 */
package app.sync

import com.sybeto.app.data.api.executeRequest
import kotlinx.coroutines.CoroutineScope

class MessagesSync(private val repository: ChatRepository, private val peerId: Int, private val limit: Int) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val response = runCatching {
            executeRequest { repository.apiService.messages(mapOf("peer_id" to peerId, "limit" to limit)) }
        }.getOrNull() ?: return
        if (!response.ok) {
            return
        }
        response.messages.forEach { message ->
            repository.saveMessage(message, bumpUnread = false)
        }
    }
}
