/*
 * Keeps one OkHttp WebSocket to ApiCall.wsUrl, with the token passed as a query parameter, and
 * tracks whether it should be running. start reads a token and connects, and stop tears everything
 * down. scheduleReconnect reopens the socket after an exponential backoff, and resetBackoff
 * restarts that backoff at one second. The volatile flags active, reconnecting, token and socket
 * are shared between callers and the IO-dispatched reconnect job. Messages land in a conflated
 * inbox, which isAliveAfter uses to check that the server is still answering.
 */
package app.realtime

import android.util.Log
import app.preview.ApiProviders
import com.sybeto.app.data.api.ApiCall
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket

object RealtimeClient {

    private const val TAG = "Realtime"

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Built on the first connect() and then reused for every later socket.
     */
    private val httpClient: Lazy<OkHttpClient> = lazy { ApiProviders(12)() as OkHttpClient }

    /** WebSocket 连接状态。 */
    val connectionState = MutableStateFlow(false)
    val connectionStateFlow: StateFlow<Boolean> = connectionState.asStateFlow()

    /** 服务端下发的消息（只保留最新一条）。 */
    val inbox = Channel<Any>(Channel.CONFLATED)

    /** 容量 64 的帧通道，满时丢弃最旧的。 */
    val outbox = Channel<Any>(
        64,
        BufferOverflow.DROP_OLDEST
    )

    @Volatile private var socket: WebSocket? = null
    @Volatile var active = false
        private set
    @Volatile var reconnecting = false
        private set
    private var backoffMillis = 0L
    @Volatile private var reconnectJob: Job? = null
    @Volatile private var token: String? = null
    var tokenProvider: (() -> String?)? = null
        private set

    fun start(tokenProvider: () -> String?) {
        this.tokenProvider = tokenProvider
        // A provider that throws is treated like a null token, so start ends up calling stop.
        val tokenResult = runCatching { tokenProvider.invoke() }
        val t = tokenResult.getOrNull()
        if (t.isNullOrBlank()) {
            stop()
            return
        }
        // A new token while running falls through, closes the old socket and connects again with
        // the new token.
        if (active && this.token == t) return // 已在运行
        this.token = t
        this.active = true
        backoffMillis = 0L
        // Cancelling first stops a pending reconnect job from calling connect() afterwards and
        // replacing the socket opened here.
        reconnectJob?.cancel()
        runCatching { socket?.close(1000, "bye") }
        connect()
    }

    fun stop() {
        // With active cleared, a reconnect job that still fires skips connect() and only resets
        // reconnecting.
        active = false; token = null; reconnecting = false
        reconnectJob?.cancel()
        runCatching { socket?.close(1000, "bye") }
        socket = null
        connectionState.value = false
    }

    fun sendText(json: String): Boolean {
        val ws = socket ?: return false
        // Nothing is queued: with no socket, or if send throws, the frame is dropped and false is
        // returned.
        return runCatching { ws.send(json) }.getOrDefault(false)
    }

    private fun connect() {
        if (!active) { reconnecting = false; return }
        val t = token ?: run { reconnecting = false; return }
        // Cleared before the socket opens, so the next failure can schedule another attempt.
        reconnecting = false
        val request = Request.Builder()
            .url(ApiCall.wsUrl + "?token=" + t)
            .build()
        socket = httpClient.value.newWebSocket(request, listener)
    }

    /** 按指数退避（1 秒起，最长 30 秒）安排一次重连。 */
    fun scheduleReconnect() {
        // At most one reconnect is pending at a time, and none is scheduled once stopped.
        if (!active || reconnecting) return
        reconnecting = true
        // Successive delays are 1000, 2000, 4000, 8000, 16000, then 30000, because 32000 is
        // capped, and 30000 from then on.
        backoffMillis = if (backoffMillis == 0L) 1_000L else min(backoffMillis * 2, 30_000L)
        reconnectJob = scope.launch {
            delay(backoffMillis)
            if (active) {
                Log.i(TAG, "重连实时通道（已退避 ${backoffMillis}ms）")
                connect()
            } else {
                reconnecting = false
            }
        }
    }

    private val listener = RealtimeListener()

    /** Called by the listener once the socket is open: the next reconnect waits one second again. */
    fun resetBackoff() { backoffMillis = 0L }

    /** True when [webSocket] is the socket in use. */
    fun isCurrent(webSocket: WebSocket): Boolean = socket === webSocket

    /** The same as [connectionStateFlow]. */
    val isConnected: StateFlow<Boolean> get() = connectionStateFlow

    /** 探活：等待一条服务端消息，超时视为失败。 */
    suspend fun isAliveAfter(timeoutMs: Long): Boolean =
        kotlinx.coroutines.withTimeoutOrNull(timeoutMs) {
            // The inbox is conflated, so a message that arrived before this call also counts, and
            // receiving it consumes it.
            inbox.receive() // 任何服务端消息都算活
            true
        } ?: false

}
