/*
 * Repeats one sync pass while the service runs: check the login, pull once via SyncProcessor on
 * IO, then send notifications or wait out a growing backoff. backoffMs is the only state kept
 * between passes, and it resets on any success.
 */
package app.sync2

import android.app.Service
import app.realtime.RealtimeClient
import app.session.SessionStore
import app.sync.ChatRepository
import app.sync.SyncOutcome
import app.sync.SyncProcessor
import com.sybeto.app.service.SyncService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 同步主循环：只要 [SyncService.isRunning] 为真就持续执行。
 *   1. 未登录则停止实时连接与服务并退出。
 *   2. 在 IO 线程执行一次同步（WS 在线时 maxPulls 为 0，离线时为 25）。
 *   3. 成功则发送单聊与群聊通知，WS 在线时再调用 [RealtimeClient.isAliveAfter]；
 *      失败则指数退避（2 秒起，最长 30 秒）后重试。
 */
internal class SyncLoopJob(
    private val service: SyncService,
    private val repository: ChatRepository,
) {
    private var backoffMs = 0L

    suspend fun run() {
        while (service.isRunning) {
            if (!SessionStore.instance(service).isLoggedIn) {
                RealtimeClient.stop()
                service.isRunning = false
                service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
                service.stopSelf()
                return
            }
            // Read once, so the pull limit and the alive check in this pass agree.
            val wsOnline = RealtimeClient.isConnected.value

            // An exception becomes a failed SyncOutcome, so it enters the backoff branch instead
            // of ending the loop.
            val out = runCatching {
                withContext(Dispatchers.IO) {
                    SyncProcessor(repository, if (wsOnline) 0 else 25).invoke(this)
                }
            }.getOrElse { e -> SyncOutcome(ok = false, error = e.message) }

            if (out.ok) {
                backoffMs = 0
                SyncService.sendPeerNotifications(service, repository, out.newIncoming)
                SyncService.sendGroupNotifications(service, repository, out.newGroupIncoming)
                if (wsOnline) RealtimeClient.isAliveAfter(20000L)
            } else {
                // The delays run 2000, 4000, 8000 and 16000, then 32000 is capped to 30000, which
                // repeats until a success.
                backoffMs = if (backoffMs == 0L) 2000L
                else (backoffMs * 2).coerceAtMost(30000L)
                delay(backoffMs)
            }
        }
    }
}
