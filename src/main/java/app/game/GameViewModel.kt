package app.game

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.protocol.GameFrame
import app.realtime.BinaryFrame
import app.realtime.RealtimeClient
import app.realtime.TextFrame
import app.text.frameType
import com.sybeto.app.data.api.ApiCall
import com.sybeto.app.data.api.GameJoinResponse
import com.sybeto.app.data.api.GamePlayerDto
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject

class GameViewModel(app: Application) : AndroidViewModel(app) {

    private var stateJob: Job? = null
    private var receiveJob: Job? = null

    @JvmField
    val stats = GamePhysicsState()

    private val _joinResult = MutableStateFlow<GameJoinResponse?>(null)
    val joinResult: StateFlow<GameJoinResponse?> = _joinResult.asStateFlow()
    private val _joining = MutableStateFlow(false)
    val joining: StateFlow<Boolean> = _joining.asStateFlow()
    private val _joinError = MutableStateFlow<String?>(null)
    val joinError: StateFlow<String?> = _joinError.asStateFlow()

    /** [stats] under the name the frame code uses. */
    val state: GamePhysicsState get() = stats
    // The names the room screen reads.
    val joinResults: StateFlow<GameJoinResponse?> get() = joinResult
    val joiningFlow: StateFlow<Boolean> get() = joining
    val joinErrors: StateFlow<String?> get() = joinError

    // Round-trip time of the last answered ping, in ms.
    private val _latency = MutableStateFlow(0L)
    val latencyFlow: StateFlow<Long> = _latency.asStateFlow()

    // Send time (epoch ms) of the unanswered ping, 0 when none is outstanding.
    // Cleared by the receive coroutine when a `pong` arrives; checked by the
    // movement coroutine so only one ping is in flight at a time.
    @Volatile private var lastPingSent: Long = 0L

    /**
     * Consumes frames from the shared outbox until a `g.join` text frame arrives; binary frames
     * and other text frames are discarded. It never returns otherwise, so the caller bounds it
     * with a timeout.
     */
    suspend fun awaitJoinAck() : String {
        while (true) {
            when (val frame = RealtimeClient.outbox.receive()) {
                is TextFrame -> {
                    if (frame.text.frameType() == "g.join") return frame.text
                }
                is BinaryFrame -> { }
            }
        }
    }

    // Layout (little endian): u32 tick, u8 phase, u8 player count, then per
    // player u16 id, u16 score, i16 x, i16 y, u8 flags.
    private fun parseGameFrame(bytes: ByteArray): GameFrame? {
        // 6 bytes is the header alone (4 tick + 1 phase + 1 count); anything shorter yields null
        // and the receive loop drops it.
        if (bytes.size < 6) return null
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        // Masked to read the u32 unsigned: bytes FF FF FF FF give 4294967295, not -1.
        val tick = buffer.int.toLong() and 0xffffffffL
        val phase = buffer.get().toInt() and 0xff
        val count = buffer.get().toInt() and 0xff
        val players = ArrayList<GamePlayerDto>(count)
        var index = 0
        // Each player record is 9 bytes (2+2+2+2+1). A truncated frame yields fewer players than
        // `count` instead of throwing.
        while (index < count && buffer.remaining() >= 9) {
            val id = buffer.short.toInt() and 0xffff
            val score = buffer.short.toInt() and 0xffff
            val x = buffer.short
            val y = buffer.short
            val flags = buffer.get().toInt() and 0xff
            // The score is read past but not kept.
            index++
            players.add(GamePlayerDto(userId = id, posX = x.toInt(), posY = y.toInt(), flags = flags))
        }
        return GameFrame(tick, phase, players)
    }

    private fun startGameLoops() {
        // Falls back to 33 when there is no join result or value, then clamps to 16..100.
        val tick = (_joinResult.value?.tickMs2 ?: 33).coerceIn(16, 100)
        stats.avatarHeight = tick
        // Cancel any previous loop so a repeated join never runs two senders.
        stateJob?.cancel()
        stateJob = viewModelScope.launch {
            // Sentinels that never match real input, so the first iteration always sends.
            var lastSentLr = Int.MIN_VALUE
            var lastSentJump = -1
            var lastSentAt = 0L
            var lastPingAt = 0L
            while (isActive) {
                val lrTarget = stats.moveInput.coerceIn(-100, 100)
                val jumpTarget = if (stats.jumpHeld) 1 else 0
                val now = System.currentTimeMillis()
                // Input is resent at least once per second even when unchanged.
                val changed = lrTarget != lastSentLr ||
                    jumpTarget != lastSentJump ||
                    (now - lastSentAt) >= 1000L
                if (changed) {
                    RealtimeClient.sendText("""{"t":"g.in","lr":$lrTarget,"jump":$jumpTarget}""")
                    lastSentAt = now
                    lastSentLr = lrTarget
                    lastSentJump = jumpTarget
                }
                // A ping still unanswered after 5 s is given up: clear the slot
                // so the next ping can go out.
                if (lastPingSent != 0L && now - lastPingSent > 5_000L) {
                    lastPingSent = 0L
                }
                if (lastPingSent == 0L && now - lastPingAt >= 2_000L) {
                    // Marked before sending so a fast `pong` finds the slot set. On a failed send
                    // the slot is cleared, but `lastPingAt` still delays the retry by 2 s.
                    lastPingSent = now
                    val ok = RealtimeClient.sendText("""{"t":"ping"}""")
                    if (!ok) lastPingSent = 0L
                    lastPingAt = now
                }
                // Input changes and ping checks happen on this 40 ms granularity.
                delay(40L)
            }
        }
        receiveJob?.cancel()
        receiveJob = viewModelScope.launch {
            while (isActive) {
                // Shares the outbox with `awaitJoinAck`, which has already returned by the time
                // this loop starts.
                when (val frame = RealtimeClient.outbox.receive()) {
                    is BinaryFrame -> {
                        val frame2 = parseGameFrame(frame.bytes)
                        if (frame2 != null) {
                            val now = System.currentTimeMillis()
                            stats.syncTime = now
                            withContext(Dispatchers.Default) {
                                val myId = app.session.SessionStore.get(getApplication()).userId
                                frame2.selfIndex = frame2.players.indexOfFirst { it.userId == myId }
                                app.game.UpdatePlayersCoroutine(this@GameViewModel, frame2, now, null).invoke(this, null)
                            }
                        }
                    }
                    is TextFrame -> {
                        if (frame.text.frameType() == "pong") {
                            // Guarded swap: only compute RTT when we have an
                            // outstanding ping; ignore spurious pongs.
                            val sent = lastPingSent
                            lastPingSent = 0L
                            if (sent > 0L) {
                                val rtt = System.currentTimeMillis() - sent
                                stats.updateTime = rtt
                                _latency.value = stats.updateTime
                            }
                        }
                        // Other text frames are ignored here.
                    }
                }
            }
        }
    }

    fun joinRoom(code: String) {
        // A call made while a join is in progress is ignored.
        if (_joining.value) return
        _joining.value = true
        // Make sure the realtime connection is up.
        if (!RealtimeClient.active || (!RealtimeClient.connectionState.value && !RealtimeClient.reconnecting)) {
            RealtimeClient.tokenProvider?.let { RealtimeClient.start(it) }
        }
        viewModelScope.launch {
            try {
                // Stop a previous game's receive loop so it cannot take the join reply.
                receiveJob?.cancelAndJoin()
                // Drop frames still queued from before the join request.
                while (RealtimeClient.outbox.tryReceive().isSuccess) { }
                // `JSONObject.quote` adds the quotes and escapes the code.
                if (!RealtimeClient.sendText("""{"t":"g.join","code":${JSONObject.quote(code)}}""")) {
                    _joining.value = false
                    _joinError.value = "实时通道未连接，请检查网络后重试"
                    return@launch
                }
                val outcome = withTimeoutOrNull(8_000L) { awaitJoinAck() }
                if (outcome == null) {
                    _joining.value = false
                    _joinError.value = "进入房间超时，请重试"
                    return@launch
                }
                val resp = runCatching { ApiCall.json.decodeFromString<GameJoinResponse>(outcome) }.getOrNull()
                if (resp == null || !resp.ok) {
                    _joining.value = false
                    _joinError.value = resp?.error ?: "进入失败"
                    return@launch
                }
                // Players are applied before the result is published and the loops start.
                withContext(Dispatchers.Default) { stats.applyJoinPlayers(resp) }
                _joinResult.value = resp
                _joining.value = false
                startGameLoops()
            } catch (e: Throwable) {
                _joining.value = false
                _joinError.value = e.message ?: "进入失败"
            }
        }
    }

    fun dismissError() {
        _joinError.value = null
    }

    fun createRoom() = joinRoom("")

    /** Leaves the room: tells the server, stops the loops and goes back to the lobby. */
    fun leaveRoom() {
        RealtimeClient.sendText("""{"t":"g.leave"}""")
        stateJob?.cancel()
        receiveJob?.cancel()
        _joinResult.value = null
    }

    private suspend fun GamePhysicsState.applyJoinPlayers(response: GameJoinResponse) =
        GameStateApplier(this@GameViewModel, response).run()

    override fun onCleared() {
        // The leave message is sent before the loops are cancelled.
        RealtimeClient.sendText("""{"t":"g.leave"}""")
        stateJob?.cancel()
        receiveJob?.cancel()
    }
}
