/*
 * Runs GroupHideAll with the repository and the current group on the IO dispatcher, suspending
 * until it finishes.
 */
package app.group.ui

import app.sync.GroupHideAll
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RefreshGroupData(viewModel: GroupChatViewModel) {
    val repository = viewModel.repository
    val groupId = viewModel.currentPage
    withContext(Dispatchers.IO) { GroupHideAll(repository, groupId) }
}
