/*
 * Shows the text in valueState as a snackbar, then clears the view model's messageState;
 * showSnackbar suspends until the snackbar is dismissed, and a null value skips both steps.
 */
package app.profile

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState

class RemarkSendJob(private val valueState: MutableState<String?>, private val snackbarHostState: SnackbarHostState, private val resultSink: ProfileViewModel) {
    suspend fun run() {
        val value = valueState.value
        if (value != null) {
            snackbarHostState.showSnackbar(value)

            // messageState is cleared only after snackbarHostState.showSnackbar returns without throwing.
            resultSink.messageState.value = null
        }
    }
}
