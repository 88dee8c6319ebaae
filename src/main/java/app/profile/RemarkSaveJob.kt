package app.profile

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState

class RemarkSaveJob(private val valueState: MutableState<String?>, private val snackbarHostState: SnackbarHostState, private val resultSink: ProfileViewModel) {
    suspend fun run() {
        val value = valueState.value
        // A null value does nothing: no snackbar shows and messageState stays as it is.
        if (value != null) {
            snackbarHostState.showSnackbar(value)

            resultSink.messageState.value = null
        }
    }
}
