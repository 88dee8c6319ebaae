package app.group.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState

/**
 * Shows the current message, if there is one, and clears it once shown.
 */
internal class SearchSubmitTask(
    private val queryState: MutableState<String?>,
    private val searchService: SnackbarHostState,
    private val viewModel: GroupChatViewModel2,
) {
    suspend operator fun invoke() {
        val query = queryState.value
        // Null means nothing to show; errorState is cleared only after showSnackbar returns, once
        // the snackbar is dismissed.
        if (query != null) {
            searchService.showSnackbar(query)
            viewModel.errorState.value = null
        }
    }
}
