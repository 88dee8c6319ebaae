/*
 * Once the activity reaches ON_CREATE, this passes the activity's back-invoked dispatcher to the
 * back-press dispatcher and resyncs the invoker callback with whether any callback is currently
 * enabled.
 */
package app.ui.host

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class DispatcherRegistrar(
    val dispatcher: OnBackPressedDispatcher,
    val activity: BaseActivity,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            val invoker = BackInvokedAccess.dispatcherOf(activity)
            dispatcher.invoker = invoker
            dispatcher.updateInvokerCallback(dispatcher.hasEnabledCallbacks)
        }
    }
}
