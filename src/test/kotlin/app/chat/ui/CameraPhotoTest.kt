/*
 * Drives the chat screen's camera action under Robolectric against the shared test server. A
 * logged-in user opens a friend's chat and triggers the camera, and the test plays the camera app
 * by answering the recorded image-capture intent. takePhoto either leaves the output file
 * unwritten or writes a small JPEG into it, then returns RESULT_OK. The test reads the local
 * message database to see whether an image message was stored and got a server id.
 */
package app.chat.ui

import com.sybeto.app.freshApp
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import com.sybeto.app.MainActivity
import com.sybeto.app.callAs
import com.sybeto.app.data.db.AppDatabase
import com.sybeto.app.logIn
import com.sybeto.app.resetApp
import com.sybeto.app.screenTexts
import com.sybeto.app.server
import com.sybeto.app.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CameraPhotoTest {
    companion object {
        /**
         * Reading server once before any test in the class means whatever its initialisation does
         * happens ahead of the first createUser or logIn call.
         */
        @BeforeClass @JvmStatic fun start() { server }
    }

    /**
     * With order -1 this rule wraps the compose rule, so it takes effect before MainActivity is
     * launched.
     */
    @get:Rule(order = -1) val fresh = freshApp()

    @get:Rule(order = 0) val compose = createAndroidComposeRule<MainActivity>()

    /** Takes a photo in the open chat; the camera returns OK, having written the photo if [writePhoto]. */
    private fun takePhoto(writePhoto: Boolean) {
        // The menu button is matched by content description plus hasClickAction, so only the
        // clickable node is chosen.
        compose.onNode(hasContentDescription("\u66f4\u591a") and hasClickAction()).performClick()
        // The camera entry exists only once the menu has composed, so its text is awaited before
        // the click.
        waitFor(compose, "\u62cd\u7167")
        compose.onNode(hasText("\u62cd\u7167") and hasClickAction()).performClick()
        compose.waitForIdle()
        // After waitForIdle the launch has reached the shadow activity.
        // nextStartedActivityForResult takes the recorded intent off the queue, so each takePhoto
        // call sees only its own camera launch.
        val camera = shadowOf(compose.activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        if (writePhoto) {
            // The camera app writes the photo to the file behind EXTRA_OUTPUT (cacheDir/camera).
            val out = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
            // The target file is rebuilt from the URI's last path segment under cacheDir/camera,
            // the directory the app's output URI points into.
            val file = File(File(compose.activity.cacheDir, "camera"), out.lastPathSegment!!)
            // A 40×30 bitmap compressed to JPEG at quality 90 gives a small, non-empty photo.
            file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        // The result is delivered on the UI thread, where the activity's result callback and the
        // Compose state it changes are expected to run.
        compose.runOnUiThread { shadowOf(compose.activity).receiveResult(camera.intent, Activity.RESULT_OK, Intent()) }
    }

    /** An empty capture sends nothing and says so; a real photo is sent as an image. */
    @Test fun aCameraPhotoIsCheckedThenSentAsAnImage() {
        server.createUser("cama", "secret1", "Cam A")
        val peerId = server.createUser("camb", "secret1", "Cam B")
        callAs("cama", "friends/add", """{"user_id":$peerId}""")
        logIn(compose, "cama")
        waitFor(compose, "Cam B")
        compose.onNode(hasText("Cam B") and hasClickAction()).performClick()
        waitFor(compose, "\u8f93\u5165\u6d88\u606f")
        val db = AppDatabase.get(compose.activity)

        // The camera reports OK, but the output file stays empty.
        takePhoto(writePhoto = false)
        waitFor(compose, "\u62cd\u7167\u5931\u8d25")
        // recent(peerId, 1) yields the newest stored message with the peer, so null means the
        // empty capture stored nothing.
        assertEquals(null, runBlocking { db.messages().recent(peerId, 1) }.firstOrNull())
        // The snackbar covers the input bar until it goes.
        compose.waitUntil(10_000) { screenTexts(compose).none { it.contains("\u62cd\u7167\u5931\u8d25") } }

        // This time the JPEG is written before the OK result.
        takePhoto(writePhoto = true)
        compose.waitUntil(10_000) {
            compose.waitForIdle()
            val last = runBlocking { db.messages().recent(peerId, 1) }.firstOrNull()
            // The check passes only when the newest message is an image with a positive serverId,
            // which means it was stored and also accepted by the server.
            last != null && last.type == "image" && last.serverId > 0L
        }
    }
}
