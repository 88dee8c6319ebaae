package app.chat.ui

import app.media.CacheCompanion
import app.media.UpdateDownloader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Starts the update download; progress, the finished file and errors land in UpdateStore.state,
 * so the caller only reads that state. A download already running is not started twice.
 */
object CacheSyncManager {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var job: Job? = null

    fun startSync() {
        val context = CacheCompanion.appContext ?: return
        if (job?.isActive == true) return
        job = scope.launch { UpdateDownloader(context).run() }
    }
}
