package app.profile

import L.X2_2
import O.a0_2

class RemarkSaveJob(private val valueState: a0_2<String?>, private val repository: X2_2, private val resultSink: ProfileViewModel) {
    suspend fun run() {
        val value = valueState.value
        // A null value does nothing: there is no repository call and messageState stays as it is.
        if (value != null) {
            repository.b(value)

            resultSink.messageState.i(null)
        }
    }
}
