/*
 * Blocks or unblocks one user with a sync call on the IO dispatcher. It then updates the view
 * model's blocked ids and status message.
 */
package app.friend

import app.sync.BlockUserSync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BlockFriendAction(private val viewModel: FriendViewModel, private val userId: Int, private val block: Boolean) {
    suspend operator fun invoke() {
        val success = withContext(Dispatchers.IO) {
            BlockUserSync(userId, viewModel.container, block)(this)
        }
        // On failure blockedIds is left as it was, and only the message changes.
        if (success) {
            viewModel.blockedIds.value = if (block) {
                viewModel.blockedIds.value + userId
            } else {
                viewModel.blockedIds.value - userId
            }
            viewModel.errorFlow.value = if (block) "已拉黑" else "已取消拉黑"
        } else {
            viewModel.errorFlow.value = "操作失败，请稍后重试"
        }
    }
}
