package app.overlay

import app.sync.ChatRepository
import androidx.compose.runtime.MutableState
import java.io.File
import kotlin.coroutines.cancellation.CancellationException

class SendVoiceCoroutine(
    private val client: ChatRepository,
    private val sessionId: Int,
    private val recording: Pair<File, Int>,
    private val status: MutableState<String?>,
    private val errorState: MutableState<String?>,
) {
    suspend operator fun invoke() {
        status.value = "正在发送语音…"
        // Every Throwable except cancellation is reported through errorState, and finally clears the in-progress
        // status whether the send succeeded or failed.
        try {
            val (file, durationMs) = recording
            client.sendMediaMessageDelayed(
                sessionId, "audio", file, null, 0, 0, durationMs,
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            errorState.value = "语音发送失败"
        } finally {
            status.value = null
        }
    }
}
