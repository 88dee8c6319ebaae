/*
 * Loads the user for peerId on the IO dispatcher into vm.user. Progress text shows during the load
 * and is cleared in finally.
 */
package app.profile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.sync.UserLoad

class FetchDataJob(private val vm: ProfileViewModel, private val peerId: Int) {
    suspend fun run() {
        vm.progress.value = "加载中…"
        try {
            vm.user.value = withContext(Dispatchers.IO) { UserLoad(vm.repository, peerId)() }
        } finally {
            vm.progress.value = null
        }
    }
}
