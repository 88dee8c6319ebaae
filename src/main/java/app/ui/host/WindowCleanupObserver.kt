/*
 * The kind value picks a cleanup routine. The destroy routine drops the held context, keeps the
 * retained store across configuration changes and unregisters the draw watcher.
 */
package app.ui.host

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Kind 0 cancels pending input events on stop; any other kind releases the
 * activity's held state on destroy.
 */
class WindowCleanupObserver(
    val activity: BaseActivity,
    val kind: Int,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            0 -> {
                if (event == Lifecycle.Event.ON_STOP) {
                    activity.window?.peekDecorView()?.cancelPendingInputEvents()
                }
            }
            else -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    activity.contextHolder.context = null
                    // A configuration change recreates the activity, so the store is kept only in
                    // that case.
                    if (!activity.isChangingConfigurations) {
                        activity.retainedStore().clear()
                    }
                    val drawWatcher = activity.drawWatcher
                    val host = drawWatcher.activity
                    // The watcher is used both as a posted runnable and as a draw listener, so
                    // both removals are needed.
                    host.window.decorView.removeCallbacks(drawWatcher)
                    host.window.decorView.viewTreeObserver.removeOnDrawListener(drawWatcher)
                }
            }
        }
    }
}
