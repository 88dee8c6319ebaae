package app.realtime

import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

/**
 * The listener of [RealtimeClient]'s WebSocket. Every frame goes to `outbox` (game frames)
 * and `inbox` (liveness for the sync loop); a close or failure reconnects with backoff.
 */
class RealtimeListener : WebSocketListener() {
    override fun onOpen(webSocket: WebSocket, response: Response) {
        RealtimeClient.connectionState.value = true
        RealtimeClient.resetBackoff()
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        val frame = TextFrame(text)
        RealtimeClient.outbox.trySend(frame)
        RealtimeClient.inbox.trySend(frame)
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        val frame = BinaryFrame(bytes.toByteArray())
        RealtimeClient.outbox.trySend(frame)
        RealtimeClient.inbox.trySend(frame)
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        webSocket.close(1000, null)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = lost(webSocket)

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = lost(webSocket)

    private fun lost(webSocket: WebSocket) {
        // A socket replaced by a newer one must not mark the client down.
        if (!RealtimeClient.isCurrent(webSocket)) return
        RealtimeClient.connectionState.value = false
        RealtimeClient.scheduleReconnect()
    }
}
