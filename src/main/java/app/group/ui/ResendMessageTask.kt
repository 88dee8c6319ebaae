/*
 * Resends a pending group message by its local id on the IO dispatcher and writes to the error
 * state only when the send reports failure.
 */
package app.group.ui

import app.sync.PendingGroupMessageSender
import com.sybeto.app.data.db.GroupMessageEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sends the message again and reports when that fails.
 */
internal class ResendMessageTask(
    private val viewModel: GroupChatViewModel2,
    private val entity: GroupMessageEntity,
) {
    suspend operator fun invoke() {
        val localId = entity.localId
        val repository = viewModel.repository
        val ok = withContext(Dispatchers.IO) {
            PendingGroupMessageSender(repository, localId)()
        }
        // Success writes nothing, so any value already in the error state is left as it was.
        if (!ok) viewModel.errorState.value = "重发失败"
    }
}
