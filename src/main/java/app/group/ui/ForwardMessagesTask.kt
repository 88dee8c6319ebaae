package app.group.ui

import app.sync.ChatRepository
import app.sync.ForwardGroupMessages
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.sybeto.app.data.db.GroupMessageEntity

/**
 * Forwards the messages to the targets and reports the outcome, then clears
 * the pending state and the selection and leaves edit mode.
 */
internal class ForwardMessagesTask(
    private val viewModel: GroupChatViewModel2,
    private val messages: List<GroupMessageEntity>,
    private val targets: List<Long>,
) {
    suspend operator fun invoke() {
        // Set before any work so the text shows during the IO call; the finally block always
        // clears it.
        viewModel.pendingState.value = "正在转发…"
        try {
            val repository: ChatRepository = viewModel.repository
            val count = withContext(Dispatchers.IO) {
                ForwardGroupMessages(messages, targets, repository)()
            }
            // A zero count is reported as failure even without an exception.
            viewModel.errorState.value = if (count > 0) "已转发" else "转发失败"
        } catch (e: Throwable) {
            viewModel.errorState.value = e.message ?: "转发失败"
        } finally {
            // Selection and edit mode reset on success and failure alike.
            viewModel.pendingState.value = null
            viewModel.selectedMessageState.value = emptySet()
            viewModel.editingState.value = false
        }
    }
}
