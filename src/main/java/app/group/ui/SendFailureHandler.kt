package app.group.ui

/**
 * Runs [inner], reporting its failure message and clearing the pending and
 * progress state afterwards.
 */
internal class SendFailureHandler(
    private val inner: suspend () -> Unit,
    private val viewModel: GroupChatViewModel2,
) {
    suspend operator fun invoke() {
        try {
            inner()
        } catch (e: Throwable) {
            // A failure with no message falls back to the fixed text.
            viewModel.errorState.value = e.message ?: "发送失败"
        } finally {
            // Cleared whether inner succeeds or fails.
            viewModel.pendingState.value = null
            viewModel.progressState.value = null
        }
    }
}
