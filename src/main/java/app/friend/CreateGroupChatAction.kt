/*
 * Creates a group chat on the IO dispatcher and passes the result, which may be null, to the
 * caller's callback.
 */
package app.friend

import app.sync.GroupCreateFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CreateGroupChatAction(private val viewModel: FriendViewModel, private val groupName: String, private val memberIds: List<Int>, private val callback: (Any?) -> Any?) {

    suspend fun invoke() {
        val result = withContext(Dispatchers.IO) {
            GroupCreateFlow(viewModel.container, groupName, memberIds)()
        }
        if (result == null) {
            viewModel.errorFlow.value = "创建群聊失败，请稍后重试"
        }
        // The callback runs even on failure, receiving null after the error message has been
        // posted.
        callback.invoke(result)
    }

}
