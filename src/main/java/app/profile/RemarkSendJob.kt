package app.profile

import androidx.compose.material3.SnackbarHostState as X2_2
import androidx.compose.runtime.MutableState as a0_2

class RemarkSendJob(private val valueState: a0_2<String?>, private val repository: X2_2, private val resultSink: ProfileViewModel) {
    suspend fun run() {
        val value = valueState.value
        if (value != null) {
            repository.showSnackbar(value)

            // messageState is cleared only after repository.b returns without throwing.
            resultSink.messageState.value = null
        }
    }
}
