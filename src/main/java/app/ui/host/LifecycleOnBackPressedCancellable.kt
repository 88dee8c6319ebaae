/*
 * Ties a back-press callback's registration to lifecycle events. Each ON_START appends the
 * callback to the dispatcher and records a fresh OnBackPressedCancellable. ON_STOP cancels that
 * record, and ON_DESTROY runs the full cancel teardown.
 */
package app.ui.host

import androidx.lifecycle.H
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Wrapper implementation that schedules an [OnBackPressedCallback] for
 * cancellation when the [H] is stopped.
 */
class LifecycleOnBackPressedCancellable(
    val dispatcher: OnBackPressedDispatcher,
    val lifecycle: H,
    val callback: OnBackPressedCallback,
) : LifecycleEventObserver, Cancellable {
    /**
     * Null until the first ON_START, and replaced by a new cancellable on every start.
     */
    var currentCancellable: OnBackPressedCancellable? = null

    init {
        lifecycle.a(this)
    }

    override fun cancel() {
        lifecycle.l(this)
        callback.cancellables.remove(this)
        currentCancellable?.cancel()
        currentCancellable = null
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_START) {
            dispatcher.onBackPressedCallbacks.addLast(callback)
            val cancellable = OnBackPressedCancellable(dispatcher, callback)
            callback.cancellables.add(cancellable)
            // Recomputes the enabled state after adding the callback, then sends the callback's
            // later enabled changes to the same update.
            dispatcher.updateEnabledCallbacks()
            callback.enabledChangedCallback = dispatcher::updateEnabledCallbacks
            currentCancellable = cancellable
        } else if (event == Lifecycle.Event.ON_STOP) {
            currentCancellable?.cancel()
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            cancel()
        }
    }
}
