package app.sync

import com.sybeto.app.data.api.ReadRequest

/**
 * Reports the last read message id of a chat to the server.
 */
class ReadMessagesAction(private val repository: ChatRepository, private val chatId: Int, private val lastReadId: Long) {
    suspend operator fun invoke() = repository.api.read(ReadRequest(chatId, lastReadId))
}
