package app.group.ui

/**
 * Asks the repository to refresh from the server for [index]; the result is ignored.
 */
internal class RetryMessageTask(
    private val viewModel: GroupChatViewModel2,
    private val index: Int,
) {
    suspend operator fun invoke() {
        // Runs on the caller's dispatcher; any exception propagates to the caller.
        viewModel.repository.markGroupRead(index)
    }
}
