package app.nav

import app.session.SessionStore
import app.session.SyncConfig
import app.session.SyncTraffic
import com.sybeto.app.SybeToApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Called when the app returns to the foreground.
 *
 * Syncs the config on the IO dispatcher and, when a session is logged in,
 * runs a second sync there too.
 */
suspend fun sessionRefreshCheck(application: SybeToApp) {
    // 1. Refresh the config.
    withContext(Dispatchers.IO) {
        SyncConfig(application)(this)
    }
    // 2. Only a logged-in session goes on to the second sync.
    if (SessionStore.get(application).isLoggedIn()) {
        // Each withContext suspends until its block returns, so the two syncs never overlap.
        withContext(Dispatchers.IO) {
            SyncTraffic()(this)
        }
    }
}
