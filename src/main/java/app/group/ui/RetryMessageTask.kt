package app.group.ui

/**
 * Asks the repository to mark group [groupId] read on the server; the result is ignored.
 */
internal class RetryMessageTask(
    private val viewModel: GroupChatViewModel2,
    private val groupId: Int,
) {
    suspend operator fun invoke() {
        // Runs on the caller's dispatcher; any exception propagates to the caller.
        viewModel.repository.markGroupRead(groupId)
    }
}
