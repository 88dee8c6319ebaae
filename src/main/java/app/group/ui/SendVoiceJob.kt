/*
 * Sends a recorded voice file to the current group as an audio media message, showing a status
 * text and progress while it runs. Cancellation is rethrown; any other failure becomes an error
 * message, and status and progress are cleared in every case.
 */
package app.group.ui

import app.sync.ChatRepository
import java.io.File
import kotlin.coroutines.cancellation.CancellationException

/** 语音发送，走 [ChatRepository.sendMediaMessage]。 */
internal class SendVoiceJob(
    private val viewModel: GroupChatViewModel2,
    private val file: File,
    private val duration: Int,
    private val recipients: List<Int>,
    private val sendTime: Long,
) {
    suspend operator fun invoke() {
        viewModel.pendingState.value = "正在发送语音…"
        viewModel.progressState.value = 0f
        try {
            viewModel.repository.sendMediaMessage(
                viewModel.groupId, "audio", file, thumb = null,
                mediaWidth = 0, mediaHeight = 0, mediaDuration = duration,
                recipients = recipients, serverId = sendTime,
                onProgress = { p -> viewModel.progressState.value = p },
            )
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            viewModel.errorState.value = t.message ?: "语音发送失败"
        } finally {
            viewModel.pendingState.value = null
            viewModel.progressState.value = null
        }
    }
}
