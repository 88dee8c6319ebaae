/*
 * Shows a non-null string state value as a snackbar, then resets the view model's pending message;
 * a null value does nothing.
 */
package app.chat.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

/** Passes the current message to [snackbarHostState] and then clears [MediaSendViewModel.pendingMessage]. */
class ShowToastSuspend(
    val message: State<*>,
    val snackbarHostState: SnackbarHostState,
    val viewModel: MediaSendViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val value = message.value as String?
        if (value != null) {
            snackbarHostState.showSnackbar(value)
            // showSnackbar suspends until the snackbar is dismissed, so the clear waits for it;
            // cancellation skips it.
            viewModel.pendingMessage.value = null
        }
    }
}
