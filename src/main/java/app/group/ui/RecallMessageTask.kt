/*
 * Recalls one group message by its local id on the IO dispatcher and posts the outcome to the view
 * model's error state.
 */
package app.group.ui

import app.sync.RecallGroupMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.sybeto.app.data.db.GroupMessageEntity

/**
 * Recalls the message and reports the outcome.
 */
internal class RecallMessageTask(
    private val viewModel: GroupChatViewModel2,
    private val entity: GroupMessageEntity,
) {
    suspend operator fun invoke() {
        val localId = entity.localId
        val repository = viewModel.repository
        val (ok, msg) = withContext(Dispatchers.IO) { RecallGroupMessage(repository, localId)() }
        // On failure, the message returned with the flag is shown, falling back to the fixed
        // failure text when it is null.
        viewModel.errorState.value = if (ok) "已撤回" else (msg ?: "撤回失败")
    }
}
