/*
 * Runs MeSyncer on the view model's repository on the IO dispatcher, with no progress text.
 */
package app.profile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.sync.MeSyncer

class ResetCacheJob(private val vm: ProfileViewModel) {
    suspend fun run() {
        withContext(Dispatchers.IO) { MeSyncer(vm.repository)() }
    }
}
