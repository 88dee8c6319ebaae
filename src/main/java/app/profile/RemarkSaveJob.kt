package app.profile

import androidx.compose.material3.SnackbarHostState as X2_2
import androidx.compose.runtime.MutableState as a0_2

class RemarkSaveJob(private val valueState: a0_2<String?>, private val repository: X2_2, private val resultSink: ProfileViewModel) {
    suspend fun run() {
        val value = valueState.value
        // A null value does nothing: there is no repository call and messageState stays as it is.
        if (value != null) {
            repository.showSnackbar(value)

            resultSink.messageState.value = null
        }
    }
}
