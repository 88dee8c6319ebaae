package app.friend

import app.sync.AddFriendSync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddFriendAction(private val viewModel: FriendViewModel, private val userId: Int) {
    suspend operator fun invoke() {
        // The sync call runs on the IO dispatcher; the state updates below run back on the
        // caller's context.
        val success = withContext(Dispatchers.IO) {
            AddFriendSync(viewModel.container, userId)(this)
        }
        if (success) {
            // This set is only extended after the sync reports success.
            viewModel._selected.value = viewModel._selected.value + userId
            viewModel.errorFlow.value = "已添加好友"
        } else {
            // The row marked the user before the request; a refusal takes the mark back.
            viewModel._selected.value = viewModel._selected.value - userId
            viewModel.errorFlow.value = "添加失败，请稍后重试"
        }
    }
}
