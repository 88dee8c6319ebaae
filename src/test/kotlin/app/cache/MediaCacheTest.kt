/*
 * Checks the media cache three ways: clearing it from the settings screen empties its folder, a
 * chat image downloads again after a clear, and a download cancelled midway doesn't block a later
 * one. The first two tests drive MainActivity through Compose and the test server. The third calls
 * MediaDownloader directly against its own MockWebServer and reads the outcome from
 * MediaDownloader.states.
 */
package app.cache

import com.sybeto.app.freshApp
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.chat.media.MediaDownloader
import app.media.FileReady
import app.media.MediaCache
import com.sybeto.app.MainActivity
import com.sybeto.app.callAs
import com.sybeto.app.logIn
import com.sybeto.app.resetApp
import com.sybeto.app.server
import com.sybeto.app.waitFor
import java.io.File
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MediaCacheTest {
    companion object {
        @BeforeClass @JvmStatic fun start() { server }
    }

    @get:Rule(order = -1) val fresh = freshApp()

    @get:Rule(order = 0) val compose = createAndroidComposeRule<MainActivity>()

    @Test fun clearingTheCacheEmptiesTheCacheFolder() {
        // Seeds the folder before login with a single 2048-byte file, which the settings screen
        // must show as 2.0KB (2048 / 1024).
        val dir = File(compose.activity.cacheDir, "media_cache").apply { mkdirs() }
        File(dir, "a.jpg").writeBytes(ByteArray(2048))
        server.createUser("cara", "secret1", "Cara")
        logIn(compose, "cara")
        compose.onNode(hasContentDescription("\u8bbe\u7f6e") and hasClickAction()).performClick()
        waitFor(compose, "2.0KB")
        compose.onNodeWithText("\u6e05\u7a7a\u5a92\u4f53\u7f13\u5b58").performScrollTo().performClick()
        waitFor(compose, "\u5a92\u4f53\u7f13\u5b58\u5df2\u6e05\u7a7a")
        // The !! requires the folder itself to still exist after clearing; only its contents must
        // be gone.
        assertEquals(0, dir.listFiles()!!.size)
    }

    /** A chat's image, once loaded, is downloaded again when the chat is reopened after the cache was cleared. */
    @Test fun aChatsImageLoadsAgainAfterClearingTheCache() {
        val me = server.createUser("dora", "secret1", "Dora")
        server.createUser("emil", "secret1", "Emil")
        callAs("emil", "friends/add", "{\"user_id\":$me}")
        val url = System.getProperty("sybeto.server") + "game/atlas.png"
        // The image URL points at a file on the test server, so opening the chat makes a real
        // download into the cache folder.
        callAs("emil", "messages/send", "{\"peer_id\":$me,\"client_id\":\"e1\",\"type\":\"image\",\"url\":\"$url\"}")
        logIn(compose, "dora")
        // The folder the app caches in (the first test's, when an earlier test in this JVM set it).
        val dir = MediaCache.cacheDirectory!!
        // onBackPressed has to run on the UI thread, so it is posted through runOnUiThread.
        val back = { compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() } }
        fun openChatUntilTheImageIsCached() {
            waitFor(compose, "Emil")
            compose.onNode(hasText("Emil") and hasClickAction()).performClick()
            // Calling waitForIdle inside the condition lets composition and the download move on
            // between checks. The image counts as loaded once any file appears in the folder.
            compose.waitUntil(10_000) { compose.waitForIdle(); dir.listFiles().orEmpty().isNotEmpty() }
            back()
        }
        openChatUntilTheImageIsCached()
        compose.onNode(hasContentDescription("\u8bbe\u7f6e") and hasClickAction()).performClick()
        compose.onNodeWithText("\u6e05\u7a7a\u5a92\u4f53\u7f13\u5b58").performScrollTo().performClick()
        waitFor(compose, "\u5a92\u4f53\u7f13\u5b58\u5df2\u6e05\u7a7a")
        // The folder must be empty here, so the files found by the second open can only come from
        // a new download.
        assertEquals(0, dir.listFiles()!!.size)
        back()
        openChatUntilTheImageIsCached()
    }

    /** A download cancelled midway (its bubble scrolled away) doesn't keep the image from loading next time. */
    @Test fun anImageLoadsAfterItsDownloadWasCancelledMidway() {
        // The image's host answers only once the first download has been cancelled.
        val cancelled = CountDownLatch(1)
        MockWebServer().use { host ->
            host.dispatcher = object : Dispatcher() {
                // Every response blocks on the latch, so the first request hangs until the test
                // counts it down after cancelling.
                override fun dispatch(request: RecordedRequest) = MockResponse().setBody("png").also { cancelled.await() }
            }
            val url = host.url("/a.png").toString()
            runBlocking {
                // UNDISPATCHED runs download inline up to its first suspension, so the request is
                // already under way when cancelAndJoin cancels it and waits for it to end.
                launch(start = CoroutineStart.UNDISPATCHED) { MediaDownloader.download(compose.activity, url) }.cancelAndJoin()
                cancelled.countDown()
                // This download runs after the latch is released, so the host answers it at once
                // with the body "png".
                MediaDownloader.download(compose.activity, url)
            }
            // states holds one state per URL. After the second download it must be FileReady with
            // a file on disk, and the assertion message prints the actual state if it isn't.
            val state = MediaDownloader.states[url]!!.value
            assertTrue("$state", (state as? FileReady)?.file?.exists() == true)
        }
    }
}
