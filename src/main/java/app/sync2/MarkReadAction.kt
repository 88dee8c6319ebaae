/*
 * Runs one MessageTextSender for the target and type on the IO dispatcher, then finishes the
 * broadcast's pending result whether or not the send succeeded.
 */
package app.sync2

import android.content.BroadcastReceiver
import android.content.Context
import app.sync.ChatRepository
import app.sync.MessageTextSender
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在 IO 调度器上用 [target] 和 [type] 执行一次 [MessageTextSender]。
 * 无论成功失败，最后都会 finish [pendingResult]。
 */
internal class MarkReadAction(
    private val context: Context,
    private val type: Int,
    private val target: String,
    private val pendingResult: BroadcastReceiver.PendingResult,
) {
    suspend operator fun invoke() {
        try {
            val repo = ChatRepository.instance(context)
            // The repository is obtained on the caller's dispatcher, and only the send itself
            // moves to IO.
            withContext(Dispatchers.IO) {
                MessageTextSender(target, repo, type, 0L).invoke()
            }
        } finally {
            pendingResult.finish()
        }
    }
}
