/*
 * Sends one text message off the main thread and reports failure through a shared status state
 * that Compose observes.
 */
package app.overlay

import app.sync.ChatRepository
import app.sync.MessageTextSender
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SendTextCoroutine(
    private val client: ChatRepository,
    private val mode: Int,
    private val text: String,
    private val status: MutableState<String?>,
) {
    suspend operator fun invoke() {
        val ok = withContext(Dispatchers.IO) {
            MessageTextSender(text, client, mode, 0L).send()
        }
        // Success leaves status unchanged; only a false result sets the failure text.
        if (!ok) {
            status.value = "发送失败"
        }
    }
}
