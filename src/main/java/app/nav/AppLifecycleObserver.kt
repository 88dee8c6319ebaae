package app.nav

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.session.AppForegroundState
import com.sybeto.app.SybeToApp
import kotlinx.coroutines.launch

/**
 * [AppLifecycleObserver] — tracks whether the app is in the foreground.
 */
class AppLifecycleObserver(
    val application: SybeToApp,
) : DefaultLifecycleObserver {

    /**
     * Only onStart sets the flag back to true.
     */
    override fun onStop(owner: LifecycleOwner) {
        AppForegroundState.isForeground = false
    }

    override fun onStart(owner: LifecycleOwner) {
        // Set before the refresh launches, so the flag already reads true while the syncs run.
        AppForegroundState.isForeground = true
        // Back in the foreground: refresh the session in the app's scope.
        application.scope.launch {
            sessionRefreshCheck(application)
        }
    }
}
