/*
 * Sends a group text with its mentioned IDs through GroupTextSender on the IO dispatcher, using
 * the view model's repository and group ID. If the send returns false, an error message is
 * recorded, but only when no error is already set, because compareAndSet leaves an existing value
 * in place.
 */
package app.group.ui

import app.sync.GroupTextSender
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SendMessageTask(
    private val viewModel: GroupChatViewModel2,
    private val content: String,
    private val list: List<Any>,
    private val timeoutMillis: Long,
) {
    suspend operator fun invoke() {
        val sent = withContext(Dispatchers.IO) {
            GroupTextSender(
                repository = viewModel.repository,
                groupId = viewModel.groupId,
                content = content,
                mentionedIds = list,
                timeoutMs = timeoutMillis,
            ).invoke()
        }
        if (!sent) {
            viewModel.errorState.compareAndSet(null, "发送失败，点红色感叹号可重发")
        }
    }
}
