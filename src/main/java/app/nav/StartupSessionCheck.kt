package app.nav

import app.session.SessionStore
import app.session.SyncConfig
import app.session.SyncTraffic
import com.sybeto.app.SybeToApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Syncs the config on the IO dispatcher and, when a session is logged in,
 * runs a second sync there too.
 */
suspend fun startupSessionCheck(application: SybeToApp) {
    withContext(Dispatchers.IO) {
        SyncConfig(application)(this)
    }

    // Login state is read only after the config sync has finished. A logged-out session stops
    // after the config sync.
    if (SessionStore.get(application).isLoggedIn()) {
        withContext(Dispatchers.IO) {
            SyncTraffic()(this)
        }
    }
}

/** [startupSessionCheck] as the block that SybeToApp launches; the continuation is unused. */
@Suppress("UNUSED_PARAMETER")
fun StartupSessionCheck(application: SybeToApp, continuation: Continuation<Unit>?): suspend CoroutineScope.() -> Unit =
    { startupSessionCheck(application) }
