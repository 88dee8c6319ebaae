package app.chat.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import app.chat.ui.MediaSendViewModel as ChatScreenState

/** Passes the current message to [snackbarHostState] and then clears [ChatScreenState.pendingMessage]. */
class SubmitInputSuspend(
    val message: State<*>,
    val snackbarHostState: SnackbarHostState,
    val state: ChatScreenState,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val value = message.value as String?
        if (value != null) {
            val target: ChatScreenState = state
            // The state is read before the call so the resumed run clears that same state.
            snackbarHostState.showSnackbar(value)
            target.pendingMessage.value = null
        }
    }
}
