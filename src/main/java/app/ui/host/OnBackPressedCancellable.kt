package app.ui.host

class OnBackPressedCancellable(
    val dispatcher: OnBackPressedDispatcher,
    val onBackPressedCallback: OnBackPressedCallback,
) : Cancellable {
    override fun cancel() {
        // Removes the callback from the dispatcher
        dispatcher.onBackPressedCallbacks.remove(onBackPressedCallback)
        // If the callback is the active callback, we should remove it
        if (dispatcher.activeCallback == onBackPressedCallback) {
            // A back gesture in progress on this callback is cancelled before it stops being
            // active.
            onBackPressedCallback.onBackCancelled()
            dispatcher.activeCallback = null
        }
        onBackPressedCallback.cancellables.remove(this)
        // Notify once more, then drop the enabled-change callback
        onBackPressedCallback.enabledChangedCallback?.invoke()
        onBackPressedCallback.enabledChangedCallback = null
    }
}
