package app.profile

import L.X2_2
import O.a0_2

class RemarkSendJob(private val valueState: a0_2<String?>, private val repository: X2_2, private val resultSink: ProfileViewModel) {
    suspend fun run() {
        val value = valueState.value
        if (value != null) {
            repository.b(value)

            // messageState is cleared only after repository.b returns without throwing.
            resultSink.messageState.i(null)
        }
    }
}
