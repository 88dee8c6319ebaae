package app.game

import com.sybeto.app.freshApp
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp
import com.sybeto.app.MainActivity
import com.sybeto.app.logIn
import com.sybeto.app.resetApp
import com.sybeto.app.screenTexts
import com.sybeto.app.server
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GameRoomTest {
    companion object {
        @BeforeClass @JvmStatic fun start() { server }
    }

    @get:Rule(order = -1) val fresh = freshApp()

    @get:Rule(order = 0) val compose = createAndroidComposeRule<MainActivity>()

    private fun waitFor(text: String) = compose.waitUntil(10_000) { tick(); screenTexts(compose).any { it.contains(text) } }

    private fun tick() {
        if (compose.mainClock.autoAdvance) return
        compose.mainClock.advanceTimeBy(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    /** A second player on the stand-in server's /ws: its frames land in [texts] and [states]. */
    private class Peer(username: String) : WebSocketListener() {
        val texts = LinkedBlockingQueue<JSONObject>()
        val states = LinkedBlockingQueue<Map<Int, Pair<Int, Int>>>() // user id -> (x, y) of each binary state frame
        val socket: WebSocket = OkHttpClient().newWebSocket(
            Request.Builder().url(System.getProperty("sybeto.server") + "ws?token=" + server.tokenFor(username)).build(), this)
        override fun onMessage(webSocket: WebSocket, text: String) { texts.add(JSONObject(text)) }
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            val b = ByteBuffer.wrap(bytes.toByteArray()).order(ByteOrder.LITTLE_ENDIAN)
            b.int; b.get()
            states.add((0 until b.get().toInt()).associate { val id = b.short.toInt(); b.short; val x = b.short.toInt(); val y = b.short.toInt(); b.get(); id to (x to y) })
        }
        fun reply(type: String): JSONObject {
            while (true) { val f = texts.poll(10, TimeUnit.SECONDS)!!; if (f.optString("t") == type) return f }
        }
    }

    private fun openLobby(user: String) {
        logIn(compose, user)
        compose.onNode(hasContentDescription("\u8bbe\u7f6e") and hasClickAction()).performClick()
        waitFor("\u53cc\u4eba\u5c0f\u6e38\u620f\uff08\u5185\u6d4b\uff09")
        compose.onNode(hasText("\u53cc\u4eba\u5c0f\u6e38\u620f\uff08\u5185\u6d4b\uff09")).performScrollTo().performClick()
        waitFor("\u521b\u5efa\u623f\u95f4")
    }

    private val ground = 0xFF8D6E63.toInt()

    /** The screen's pixels row by row, and its width. */
    private fun pixels(): Pair<IntArray, Int> {
        val root = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return pixels to bitmap.width
    }

    /** Pixels of the atlas's ground tile colour on the screen. */
    private fun groundPixels() = pixels().first.count { it == ground }

    /** My body (white) is drawn standing on the ground: a white pixel with ground at most 2 px under it. */
    private fun standsOnGround(): Boolean {
        val (p, w) = pixels()
        return p.indices.any { i -> p[i] == -1 && (1..2).any { i + it * w < p.size && p[i + it * w] == ground } }
    }

    @Test(timeout = 120_000) fun createsARoomThatASecondPlayerJoinsByCodeThenMovesJumpsAndLeaves() {
        val me = server.createUser("gina", "secret1", "Gina")
        server.createUser("hugo", "secret1", "Hugo")
        openLobby("gina")
        // The room view redraws every frame: from here on the test drives the frame clock and the main looper itself.
        compose.mainClock.autoAdvance = false
        compose.onNode(hasText("\u521b\u5efa\u623f\u95f4") and hasClickAction()).performClick()
        waitFor("\u623f\u95f4 ")
        val code = screenTexts(compose).first { it.startsWith("\u623f\u95f4 ") }.removePrefix("\u623f\u95f4 ")
        assertEquals(6, code.length)
        // The second player joins by the code; both see two players.
        val hugo = Peer("hugo")
        hugo.socket.send("{\"t\":\"g.join\",\"code\":\"$code\"}")
        assertEquals(2, hugo.reply("g.join").getJSONArray("players").length())
        waitFor("2 \u4eba\u5728\u7ebf")
        // The map is drawn from the atlas the join reply names, around the locally simulated player.
        compose.waitUntil(10_000) { tick(); groundPixels() > 0 }
        // With 16 ms frames and the room's 33 ms step, my body is drawn where it is: on the ground, not in the sky.
        compose.waitUntil(10_000) { tick(); standsOnGround() }
        // Gina's joystick pushed right moves her on Hugo's side.
        val (startX, floorY) = generateSequence { hugo.states.poll(10, TimeUnit.SECONDS) }.first { me in it }[me]!!
        val root = compose.onRoot().fetchSemanticsNode().boundsInRoot
        compose.onRoot().performTouchInput {
            val centre = Offset(26.dp.toPx() + (root.width - 304.dp.toPx()) / 3 + 74.dp.toPx(), root.height - 88.dp.toPx())
            down(centre); moveBy(Offset(20.dp.toPx(), 0f)); moveBy(Offset(40.dp.toPx(), 0f))
        }
        compose.waitUntil(10_000) { tick(); (hugo.states.poll()?.get(me)?.first ?: startX) > startX }
        compose.onRoot().performTouchInput { up() }
        // Holding the jump button lifts her off the floor on Hugo's side.
        compose.onNode(hasText("\u8df3")).performTouchInput { down(center) }
        compose.waitUntil(10_000) { tick(); (hugo.states.poll()?.get(me)?.second ?: floorY) < floorY }
        compose.onNode(hasText("\u8df3")).performTouchInput { up() }
        // Leaving takes Gina out of the room (Hugo's next state has her gone) and back out of the room view.
        compose.onNode(hasContentDescription("\u8fd4\u56de") and hasClickAction()).performClick()
        compose.waitUntil(10_000) { tick(); hugo.states.poll()?.let { me !in it } == true }
        waitFor("\u53cc\u4eba\u5c0f\u6e38\u620f")
        hugo.socket.close(1000, null)
    }

    @Test(timeout = 60_000) fun aWrongCodeShowsTheJoinError() {
        server.createUser("ivan", "secret1", "Ivan")
        openLobby("ivan")
        compose.onNode(hasText("\u8f93\u5165\u623f\u95f4\u7801\u52a0\u5165") and hasClickAction()).performClick()
        compose.onNode(hasSetTextAction()).performTextInput("ZZZZ99")
        compose.onNode(hasText("\u52a0\u5165") and hasClickAction()).performClick()
        waitFor("\u623f\u95f4\u4e0d\u5b58\u5728")
    }
}
