/*
 * Sends a recorded audio file as a delayed media message while it publishes a status text and a
 * progress value from 0 to 1, and clears both afterwards.
 */
package app.chat.ui

import java.io.File
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun SendVoiceLambda(chatVm: MediaSendViewModel, file: File, durationMs: Int, timestamp: Long) {
    chatVm.uploadProgressText.value = "正在发送语音…"
    chatVm.transferProgress.value = 0f
    try {
        // The callback reports whole percentages, so 50 becomes 0.5 in transferProgress.
        chatVm.repository.sendMediaMessageDelayed(
            chatVm.activeUploads,
            "audio",
            file,
            null,
            0,
            0,
            durationMs,
            timestamp,
            { progress: Int -> chatVm.transferProgress.value = progress / 100f }
        )
    } catch (t: Throwable) {
        // Cancellation is rethrown so that the coroutine stops normally; any other failure shows
        // its message, or the fallback text when it has none.
        if (t is CancellationException) throw t
        chatVm.errorMessage.value = t.message ?: "语音发送失败"
    } finally {
        // Runs after success, failure and cancellation alike, so null in both fields always means
        // that no voice transfer is in progress.
        chatVm.uploadProgressText.value = null
        chatVm.transferProgress.value = null
    }
}
