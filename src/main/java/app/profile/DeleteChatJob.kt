/*
 * Deletes the friend given by peerId on the IO dispatcher while progress text is shown. The
 * finally block clears that progress even when the call throws.
 */
package app.profile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.sync.DeleteFriendCall

class DeleteChatJob(private val vm: ProfileViewModel, private val peerId: Int) {
    suspend fun run() {
        vm.progress.value = "正在删除…"
        try {
            val ok = withContext(Dispatchers.IO) { DeleteFriendCall(vm.repository, peerId)() }
            // changed is set only when DeleteFriendCall reports success.
            if (ok) vm.changed.value = true
        } finally {
            vm.progress.value = null
        }
    }
}
