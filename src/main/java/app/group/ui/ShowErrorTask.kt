package app.group.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState

/**
 * Shows the current message, if there is one, and clears it once shown.
 */
internal class ShowErrorTask(
    private val messageState: MutableState<String?>,
    private val snackbarHostState: SnackbarHostState,
    private val viewModel: GroupChatViewModel2,
) {
    suspend operator fun invoke() {
        val message = messageState.value
        // Null means nothing to show; errorState is cleared only after showSnackbar returns, once
        // the snackbar is dismissed.
        if (message != null) {
            snackbarHostState.showSnackbar(message)
            viewModel.errorState.value = null
        }
    }
}
