/*
 * Starts the block refresh in the view model's scope, then calls the container's refreshAll.
 */
package app.friend

import androidx.lifecycle.viewModelScope
import app.sync.RefreshBlock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InitFriendListAction(private val viewModel: FriendViewModel) {

    suspend fun invoke() {
        // launch does not wait, so refreshAll below can begin before RefreshBlock finishes.
        viewModel.viewModelScope.launch {
            withContext(Dispatchers.IO) {
                RefreshBlock(viewModel.container)()
            }
        }
        viewModel.container.refreshAll()
    }

}
