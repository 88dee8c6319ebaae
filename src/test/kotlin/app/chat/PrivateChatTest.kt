/*
 * Exercises a one-to-one chat end to end: texts, files, images, voice notes, the long-press menu,
 * refused sends and the recall time limit. Each test creates users on the test server, befriends
 * them and opens a chat through openChat, then acts through the Compose UI. Results are checked
 * against both the server's copy (serverMessages, callAs) and the app's local database
 * (myMessages). Sending and syncing run in the background, so checks go through until, which idles
 * the main thread while polling. forget resets ServerClock and the app after each test, and
 * RecordingMic shadows MediaRecorder so that a voice note leaves a non-empty file.
 */
package app.chat

import com.sybeto.app.freshApp
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import com.sybeto.app.MainActivity
import com.sybeto.app.callAs
import com.sybeto.app.data.db.AppDatabase
import com.sybeto.app.logIn
import com.sybeto.app.resetApp
import com.sybeto.app.screenTexts
import com.sybeto.app.server
import com.sybeto.app.waitFor
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.sync.SyncProcessor
import clock.ServerClock
import repository.ChatRepository
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaRecorder
import android.media.MediaRecorder
import java.io.ByteArrayOutputStream
import java.io.File
import android.provider.MediaStore
import android.provider.OpenableColumns
import org.robolectric.fakes.RoboCursor
import java.time.Duration
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class PrivateChatTest {
    companion object {
        @BeforeClass @JvmStatic fun start() { server }
    }

    /** Waits (the app's main thread running meanwhile) until [condition] holds. */
    private fun until(condition: () -> Boolean) = compose.waitUntil(10_000) { compose.waitForIdle(); condition() }

    @After fun forget() {
        // Clears the sync reference that ServerClock projects server time from, so the next test
        // doesn't inherit this test's last sync.
        ServerClock.elapsedAtSync = Long.MIN_VALUE
        resetApp()
    }

    @get:Rule(order = -1) val fresh = freshApp()

    @get:Rule(order = 0) val compose = createAndroidComposeRule<MainActivity>()

    private fun waitFor(text: String) = waitFor(compose, text)

    /** Makes [me] friends with each of [peers], logs in as [me] and opens the chat with the first; returns all ids. */
    private fun openChat(me: String, vararg peers: String): List<Int> {
        // The first id belongs to me and the rest follow the peers in argument order, which is why
        // callers destructure as (me, peer, other).
        val ids = listOf(server.createUser(me, "secret1", me.uppercase())) +
            peers.map { server.createUser(it, "secret1", it.uppercase()) }
        // Friendships are set up on the server before login, so the peers are already there when
        // the app first loads its chat list.
        ids.drop(1).forEach { callAs(me, "friends/add", "{\"user_id\":$it}") }
        logIn(compose, me)
        // Display names are the uppercased usernames, so the chat row is found by
        // peers[0].uppercase(). The function returns once the input hint shows that the chat is
        // open.
        waitFor(peers[0].uppercase())
        compose.onNode(hasText(peers[0].uppercase()) and hasClickAction()).performClick()
        waitFor("\u8f93\u5165\u6d88\u606f")
        return ids
    }

    private fun sendAs(user: String, to: Int, text: String) = callAs(user, "messages/send",
        "{\"peer_id\":$to,\"client_id\":\"${UUID.randomUUID().toString().replace("-", "")}\",\"type\":\"text\",\"text\":\"$text\"}")

    private fun type(text: String) {
        compose.onNode(hasSetTextAction()).performTextInput(text)
        compose.onNode(hasText("\u53d1\u9001") and hasClickAction()).performClick()
    }

    /** The conversation of [user] with [peerId] as the server holds it. */
    private fun serverMessages(user: String, peerId: Int): List<JsonObject> =
        Json.parseToJsonElement(callAs(user, "messages/list", "{\"peer_id\":$peerId}")).jsonObject["messages"]!!.jsonArray.map { it.jsonObject }

    /**
     * Returns a primitive's content as text, so numbers compare as strings such as "0" or a server
     * id's toString(); a missing key gives null.
     */
    private fun JsonObject.str(key: String) = this[key]?.jsonPrimitive?.content

    private fun sent(user: String, peerId: Int, text: String) = serverMessages(user, peerId).any { it.str("text") == text }

    /**
     * Reads up to 50 of the most recent local messages with the peer straight from the app's
     * database, bypassing the UI.
     */
    private fun myMessages(peerId: Int) = runBlocking { AppDatabase.get(compose.activity).messages().recent(peerId, 50) }

    /** Long-presses the bubble holding [text] and waits for the menu. */
    private fun longPressBubble(text: String) {
        compose.onNodeWithText(text).performTouchInput { longClick() }
        // The menu counts as open once a label that only the menu shows appears.
        waitFor("\u5220\u9664")
    }

    private fun menu(label: String) = compose.onNode(hasText(label) and hasClickAction()).performClick()

    /** One round of the sync that the app's sync service runs. */
    private fun syncRound() = runBlocking { SyncProcessor(ChatRepository.get(compose.activity), 0).invoke(this) }

    @Test(timeout = 120_000) fun aMessageFromThePeerArrivesAndTheChatIsMarkedRead() {
        val (me, peer) = openChat("ann", "ben")
        sendAs("ben", me, "hello ann")
        // The peer's message reaches the app only through this sync round. The read state is then
        // checked on the server by polling friends/list until the peer's unread count is "0".
        syncRound()
        waitFor("hello ann")
        until {
            Json.parseToJsonElement(callAs("ann", "friends/list", "{}")).jsonObject["friends"]!!.jsonArray.map { it.jsonObject }
                .first { it.str("id") == peer.toString() }.str("unread") == "0"
        }
    }

    /** Picks a file [name] holding [text] in the attach panel's file picker, as a phone's picker gives it (a content Uri). */
    private fun pickFile(name: String, text: String) {
        val uri = Uri.parse("content://picker/$name")
        // Registers both the file's bytes and a cursor that answers DISPLAY_NAME for the same Uri,
        // so the app can read the content and query the name.
        shadowOf(compose.activity.contentResolver).registerInputStream(uri, text.byteInputStream())
        shadowOf(compose.activity.contentResolver).setCursor(uri, RoboCursor().apply {
            setColumnNames(listOf(OpenableColumns.DISPLAY_NAME)); setResults(arrayOf(arrayOf(name)))
        })
        compose.onNode(hasContentDescription("\u66f4\u591a") and hasClickAction()).performClick()
        compose.onNode(hasText("\u6587\u4ef6") and hasClickAction()).performClick()
        compose.waitForIdle()
        val activity = shadowOf(compose.activity)
        // No picker is really shown: the test takes the intent the app started for a result and
        // returns RESULT_OK with the Uri, as if a file had been chosen.
        activity.receiveResult(activity.peekNextStartedActivityForResult().intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    /** Waits until my message to [peer] is confirmed and its row on screen shows it (its sending spinner gone). */
    private fun sent(peer: Int) {
        // A positive serverId in the local row means the server has confirmed the message. The
        // second wait requires no progress indicator anywhere on screen, so any other spinner
        // would hold it up too.
        until { myMessages(peer).any { it.serverId > 0 } }
        until { compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo)).fetchSemanticsNodes().isEmpty() }
    }

    @Test(timeout = 120_000) fun aFileGoesWithItsNameOpensUnderItAndIsFavourited() {
        val (me, peer) = openChat("lea", "max")
        pickFile("packing-list.txt", "socks\ntent")
        // The server must list a message of type file whose text is the display name given through
        // the picker's cursor.
        until { serverMessages("max", me).any { it.str("type") == "file" && it.str("text") == "packing-list.txt" } }
        // Its preview is titled with its own name, not the cache's.
        sent(peer)
        compose.onNodeWithText("packing-list.txt").performClick()
        waitFor("tent")
        // Only one distinct .txt name may appear on screen, so a cache file name showing in the
        // preview fails the test.
        assertEquals(listOf("packing-list.txt"), screenTexts(compose).filter { it.endsWith(".txt") }.distinct())
        compose.onNode(hasContentDescription("\u5173\u95ed") and hasClickAction()).performClick()
        longPressBubble("packing-list.txt")
        menu("\u6536\u85cf")
        until { callAs("lea", "favorites/list", "{}").let { "\"kind\":\"file\"" in it && "packing-list.txt" in it } }
    }

    @Test(timeout = 120_000) fun showsAMessagesDetailsAndSavesItsFile() {
        val (_, peer) = openChat("ned", "oda")
        pickFile("notes.txt", "bring maps")
        sent(peer)
        longPressBubble("notes.txt")
        menu("\u8be6\u60c5")
        waitFor("\u7c7b\u578b\uff1afile")
        menu("\u5173\u95ed")
        val saved = ByteArrayOutputStream()
        // Captures whatever the app writes to the Downloads/1 Uri; the bytes must equal the picked
        // file's text.
        shadowOf(compose.activity.contentResolver).registerOutputStream(Uri.parse("${MediaStore.Downloads.EXTERNAL_CONTENT_URI}/1"), saved)
        longPressBubble("notes.txt")
        menu("\u4fdd\u5b58")
        waitFor("\u5df2\u4fdd\u5b58\u5230\u4e0b\u8f7d")
        assertEquals("bring maps", saved.toString())
    }

    @Config(shadows = [RecordingMic::class])
    @Test(timeout = 120_000) fun sendsAnImageAndAVoiceNote() {
        val (_, peer) = openChat("cat", "dog")
        val png = File(compose.activity.cacheDir, "pick.png")
        // A 16×16 PNG written to the cache folder serves as the picked image; the server's image
        // message must then carry a non-blank thumb.
        png.outputStream().use { Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        compose.onNode(hasContentDescription("\u66f4\u591a") and hasClickAction()).performClick()
        compose.onNode(hasText("\u56fe\u7247") and hasClickAction()).performClick()
        compose.waitForIdle()
        val activity = shadowOf(compose.activity)
        val pick = activity.peekNextStartedActivityForResult()
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        activity.receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        until { serverMessages("cat", peer).any { it.str("type") == "image" && !it.str("thumb").isNullOrBlank() } }

        // Hold to talk (the recorder's file gets its bytes from RecordingMic).
        compose.onNode(hasContentDescription("\u8bed\u97f3") and hasClickAction()).performClick()
        // Without the microphone permission, holding asks for it and records nothing.
        compose.onNodeWithText("\u6309\u4f4f \u8bf4\u8bdd").performTouchInput { down(center) }
        // This first press comes before the permission is granted, so it must request exactly
        // RECORD_AUDIO and show no recording label.
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), activity.lastRequestedPermission.requestedPermissions.toList())
        assertFalse(screenTexts(compose).any { it.startsWith("\u6b63\u5728\u5f55\u97f3") })
        compose.onNodeWithText("\u6309\u4f4f \u8bf4\u8bdd").performTouchInput { up() }
        shadowOf(compose.activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        compose.onNodeWithText("\u6309\u4f4f \u8bf4\u8bdd").performTouchInput { down(center) }
        waitFor("\u6b63\u5728\u5f55\u97f3")
        // Holds for 1.5 s of real time so the note is long enough to send; the server's audio
        // message must then have a non-zero dur.
        Thread.sleep(1500)
        compose.onNodeWithText("\u677e\u5f00 \u53d1\u9001").performTouchInput { up() }
        until { serverMessages("cat", peer).any { it.str("type") == "audio" && it.str("dur") != "0" } }

        // Released at once: too short, nothing is sent.
        compose.onNodeWithText("\u6309\u4f4f \u8bf4\u8bdd").performTouchInput { down(center); up() }
        waitFor("\u5f55\u97f3\u592a\u77ed")
        // Two messages in total, the image and the first voice note, show that the quick press
        // sent nothing.
        assertEquals(2, serverMessages("cat", peer).size)
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the link is hit where the text is drawn
    @Test(timeout = 120_000) fun recallsForwardsQuotesFavouritesAndDeletesAMessage() {
        val (me, peer, other) = openChat("eli", "fay", "gus")
        // This text looks like a link; it is used later to check that a long press opens the menu
        // and not the link.
        type("www.first.example")
        type("second")
        // Both texts must be confirmed first, since the quote below refers to the server id of
        // "second".
        until { myMessages(peer).count { it.serverId > 0 } == 2 }

        // A quote goes with the next text (a snackbar would cover the input bar for a while).
        // The pending quote shows above the input bar, and its clear drops it.
        longPressBubble("second")
        menu("\u5f15\u7528")
        waitFor("\u5f15\u7528\u6211\u81ea\u5df1\u7684\u6d88\u606f")
        compose.onNode(hasContentDescription("\u53d6\u6d88\u5f15\u7528")).performClick()
        until { "\u5f15\u7528\u6211\u81ea\u5df1\u7684\u6d88\u606f" !in screenTexts(compose) }
        longPressBubble("second")
        menu("\u5f15\u7528")
        type("a reply")
        // The quote_id stored on the server must equal the local serverId of "second", compared as
        // strings.
        until { serverMessages("eli", peer).any { it.str("text") == "a reply" && it.str("quote_id") == myMessages(peer).first { m -> m.text == "second" }.serverId.toString() } }
        // My reply's quote box shows whose message it quotes, and its text.
        waitFor("\u6211: second")

        // A text that is a link opens the menu on a long press, and the link isn't opened.
        longPressBubble("www.first.example")
        // A null nextStartedActivity means the long press started no activity, so the link was not
        // opened.
        assertEquals(null, shadowOf(compose.activity).nextStartedActivity)
        menu("\u64a4\u56de")
        waitFor("\u5df2\u64a4\u56de")
        // The recall is checked from the peer's side: exactly one of the messages fay holds from
        // eli is flagged recalled.
        assertEquals(1, serverMessages("fay", me).count { it["recalled"]!!.jsonPrimitive.boolean })

        longPressBubble("second")
        menu("\u8f6c\u53d1")
        // Forwards to GUS by choosing him in the forward picker and pressing the send button with
        // one target selected.
        compose.onNode(hasText("GUS") and hasClickAction()).performClick()
        compose.onNode(hasText("\u53d1\u9001(1)") and hasClickAction()).performClick()
        until { sent("eli", other, "second") }

        longPressBubble("second")
        menu("\u6536\u85cf")
        waitFor("\u5df2\u6536\u85cf")
        // favourites lists each item's text in order. After favouriting, exactly "second" is
        // listed; after unfavouriting, the list must be empty.
        assertEquals(listOf("second"), favourites("eli"))
        longPressBubble("second")
        menu("\u53d6\u6d88\u6536\u85cf")
        until { favourites("eli").isEmpty() }

        // In multi-select, another message deleted from its menu leaves the chosen one chosen next time.
        longPressBubble("a reply")
        menu("\u591a\u9009")
        longPressBubble("second")
        // The delete here removes "second" only on this device: the server still holds it
        // afterwards, as the next assertion checks.
        compose.onNode(hasContentDescription("\u5220\u9664") and hasClickAction()).performClick()
        until { "second" !in screenTexts(compose) }
        assertTrue(sent("eli", peer, "second"))
        longPressBubble("a reply")
        menu("\u591a\u9009")
        waitFor("\u5df2\u9009\u62e9 1 \u6761")
    }

    /**
     * Takes each favourite item's text; items without one give null.
     */
    private fun favourites(user: String) = Json.parseToJsonElement(callAs(user, "favorites/list", "{}")).jsonObject["items"]!!
        .jsonArray.map { it.jsonObject.str("text") }

    @Test(timeout = 120_000) fun aRefusedSendShowsTheRedMarkAndResendsOnTap() {
        val (me, peer) = openChat("hal", "ivy")
        callAs("ivy", "users/block", "{\"user_id\":$me}")
        type("are you there")
        // The peer's block refuses the send, and the local row's state becomes 2. After a
        // successful resend it must be 1 with a server id.
        until { myMessages(peer).any { it.state == 2 } }
        // The first tap retries while the block is still in place, so it fails again with a
        // notice. The second tap, after the unblock, succeeds.
        compose.onNode(hasText("!") and hasClickAction()).performClick()
        waitFor("\u91cd\u53d1\u5931\u8d25")
        callAs("ivy", "users/block", "{\"user_id\":$me,\"blocked\":false}")
        compose.onNode(hasText("!") and hasClickAction()).performClick()
        until { sent("hal", peer, "are you there") }
        // single() also checks that the resend reused the same local row and didn't add another.
        until { myMessages(peer).single().let { it.state == 1 && it.serverId > 0 } }
        // A poke (long press on the top bar's avatar) that the server refuses is a notice that goes away.
        callAs("ivy", "users/block", "{\"user_id\":$me}")
        compose.onNodeWithText("I").performTouchInput { longClick() }
        waitFor("\u4e0a\u4f20\u5931\u8d25")
        // The failure notice must go away by itself, with no tap.
        until { "\u4e0a\u4f20\u5931\u8d25" !in screenTexts(compose) }
    }

    @Test(timeout = 120_000) fun aMessageOlderThanTwoMinutesCannotBeRecalled() {
        val (_, peer) = openChat("jay", "kim")
        type("too late")
        until { myMessages(peer).any { it.serverId > 0 } }
        // This sync round sets the clock reference that the recall window is measured against.
        syncRound()
        longPressBubble("too late")
        assertTrue("\u64a4\u56de" in screenTexts(compose))
        // Choosing copy closes the first menu before time is moved on.
        menu("\u590d\u5236")
        // 121 s pass (the server time is projected from the clock of the last sync).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121))
        longPressBubble("too late")
        assertFalse("\u64a4\u56de" in screenTexts(compose))
    }
}

/** The microphone: what it heard is in the recorder's output file once the recorder stops. */
@Implements(MediaRecorder::class)
class RecordingMic : ShadowMediaRecorder() {
    /**
     * After the real stop, writes 2048 bytes (0 to 2047 cast to Byte) to the output file, so the
     * voice note sent is non-empty.
     */
    @Implementation override fun stop() {
        super.stop()
        File(outputPath).writeBytes(ByteArray(2048) { it.toByte() })
    }
}
