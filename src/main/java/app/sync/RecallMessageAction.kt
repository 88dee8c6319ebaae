package app.sync

import com.sybeto.app.data.api.RecallRequest
import com.sybeto.app.data.db.MessageEntity

/**
 * Asks the server to recall a message.
 */
class RecallMessageAction(private val repository: ChatRepository, private val entity: MessageEntity) {
    /**
     * Only the entity's server id is sent, and its other fields are ignored.
     */
    suspend operator fun invoke() = repository.api.recall(RecallRequest(entity.serverId))
}
