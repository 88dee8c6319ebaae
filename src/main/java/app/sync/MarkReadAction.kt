package app.sync

import com.sybeto.app.data.api.SimpleResponse
import com.sybeto.app.data.api.safeApiCall

/**
 * Marks friend-chat messages as read both locally and on the server.
 */
class MarkReadAction(private val repository: ChatRepository, private val chatId: Int) {
    suspend operator fun invoke(): Result<SimpleResponse> {
        // The local unread count is cleared before the server call, so it stays cleared even if
        // that call fails.
        repository.friendDao.clearUnread(chatId)
        val maxId = repository.messageDao.maxServerIdIn(chatId)
        // Only the server call is wrapped; local failures propagate.
        return runCatching { safeApiCall(ReadMessagesAction(repository, chatId, maxId)::invoke) }
    }
}
