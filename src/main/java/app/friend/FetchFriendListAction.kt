/*
 * Runs the user search for friendId and then loads the blocked ids, each on the IO dispatcher, one
 * after the other.
 */
package app.friend

import app.sync.SearchUsersSync
import app.sync.UserIdsFetch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchFriendListAction(private val viewModel: FriendViewModel, private val friendId: String) {
    suspend fun invoke() {
            withContext(Dispatchers.IO) {
                SearchUsersSync(friendId, viewModel.container)()
            }
            // blockedIds is replaced with whatever UserIdsFetch returns.
            viewModel.blockedIds.value = withContext(Dispatchers.IO) {
                UserIdsFetch(viewModel.container)()
            }
    }
}
