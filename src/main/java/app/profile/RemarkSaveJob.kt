package app.profile

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState

class RemarkSaveJob(private val valueState: MutableState<String?>, private val repository: SnackbarHostState, private val resultSink: ProfileViewModel) {
    suspend fun run() {
        val value = valueState.value
        // A null value does nothing: there is no repository call and messageState stays as it is.
        if (value != null) {
            repository.showSnackbar(value)

            resultSink.messageState.value = null
        }
    }
}
