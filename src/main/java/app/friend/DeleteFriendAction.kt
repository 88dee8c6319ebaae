/*
 * Deletes one friend on the IO dispatcher and posts a status message. On success it then reruns
 * the user search with query.
 */
package app.friend

import app.sync.DeleteFriendCall
import app.sync.SearchUsersSync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteFriendAction(private val viewModel: FriendViewModel, private val userId: Int, private val query: String = "") {

    suspend operator fun invoke() {
        val success = withContext(Dispatchers.IO) {
            DeleteFriendCall(viewModel.container, userId)()
        }
        // The message is set before the search starts, so observers see it while the refresh is
        // still running.
        viewModel.errorFlow.value = if (success) "已删除好友" else "删除失败，请稍后重试"
        if (success) {
            // The refresh with the search box's query runs only after a successful delete.
            withContext(Dispatchers.IO) {
                SearchUsersSync(query, viewModel.container)()
            }
        }
    }
}
