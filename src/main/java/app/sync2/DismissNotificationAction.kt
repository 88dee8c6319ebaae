/*
 * Fetches group info for the notification id via the shared repository, then finishes the
 * broadcast's pending result.
 */
package app.sync2

import android.content.BroadcastReceiver
import android.content.Context
import app.sync.ChatRepository

/**
 * 调用一次 [ChatRepository.fetchGroupInfo]。
 *
 * 无论成功失败，最后都要 finish [pendingResult]。
 */
internal class DismissNotificationAction(
    private val context: Context,
    private val notificationId: Int,
    private val pendingResult: BroadcastReceiver.PendingResult,
) {
    suspend operator fun invoke() {
        try {
            val repo = ChatRepository.instance(context)
            repo.fetchGroupInfo(notificationId)
        } finally {
            // This runs in finally, so an exception still ends the broadcast before it propagates.
            pendingResult.finish()
        }
    }
}
