/*
 * Runs a send action and shows any failure as the view model's error message.
 */
package app.chat.ui

internal class SendMessageTask(
    private val sendAction: suspend () -> Unit,
    private val chatViewModel: MediaSendViewModel
) {
    suspend operator fun invoke() {
        try {
            sendAction()
        } catch (error: Throwable) {
            chatViewModel.errorMessage.value = error.message ?: "发送失败"
        } finally {
            // Both states reset to null whether the send succeeded or threw.
            chatViewModel.isSendingState.value = null
            chatViewModel.isSelectingState.value = null
        }
    }
}
