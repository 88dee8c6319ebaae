package app.group.ui

import com.sybeto.app.data.db.GroupMessageEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.sync.ChatRepository
import app.sync.GroupHide

/**
 * Runs [GroupHide] for the local ids of the given messages, then clears the
 * selection and leaves edit mode.
 */
internal class LoadLocalIdsTask(
    private val viewModel: GroupChatViewModel2,
    private val localIds: List<GroupMessageEntity>,
) {
    suspend operator fun invoke() {
        val repository: ChatRepository = viewModel.repository
        // Sized to the input; an empty list still reaches GroupHide.
        val list = ArrayList<Long>(localIds.size)
        for (entity in localIds) list.add(entity.localId)
        // Hiding runs on the IO dispatcher; if it throws, the selection and edit mode below stay
        // unchanged.
        withContext(Dispatchers.IO) { GroupHide(repository, list)() }
        viewModel.selectedMessageState.value = emptySet()
        viewModel.editingState.value = false
    }
}
