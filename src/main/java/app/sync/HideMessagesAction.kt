package app.sync

/**
 * Hides the given messages in the local message store.
 */
class HideMessagesAction(private val repository: ChatRepository, private val messageIds: List<Long>) {
    suspend operator fun invoke() {
        // The id list goes to the DAO as given, including when it is empty.
        repository.messageDao.hide(messageIds)
    }
}
