/*
 * Shows each non-null error in a snackbar, then clears the view model's errorFlow.
 */
package app.friend

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State

@Composable
fun ErrorResetCoroutine(
    viewModel: FriendViewModel,
    errorState: State<String?>,
    snackbarHostState: SnackbarHostState,
) {
    LaunchedEffect(errorState.value) {
        errorState.value?.let { msg ->
            snackbarHostState.showSnackbar(msg)
            // showSnackbar suspends until the message is dismissed, so the reset happens only
            // after it leaves the screen.
            viewModel.errorFlow.value = null
        }
    }
}
