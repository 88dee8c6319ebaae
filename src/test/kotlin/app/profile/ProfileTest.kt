/*
 * Checks the profile screens of MainActivity against the test server: opening a friend's profile,
 * setting a remark, exporting a chat as a zip, deleting a friend, and editing my own nickname,
 * avatar and birthday. Each test creates users and friendships on the server, logs in with logIn,
 * and then checks the server's replies through callAs, or files and intents that Robolectric
 * records. Dialogs with text fields are driven through fillDialog, because Compose never goes idle
 * while one is open. Singletons are reset by the freshApp rule and again in forget, so each test
 * gets its own database, cache directory and view-model factory.
 */
package app.profile

import com.sybeto.app.freshApp
import com.sybeto.app.fillDialog
import androidx.compose.ui.test.hasClickAction
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import com.sybeto.app.MainActivity
import com.sybeto.app.callAs
import com.sybeto.app.logIn
import com.sybeto.app.resetApp
import com.sybeto.app.server
import com.sybeto.app.waitFor
import android.content.Intent
import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.test.performScrollTo
import com.sybeto.app.screenTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import java.util.zip.ZipInputStream
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.performTextReplacement
import java.io.File
import java.util.TimeZone
import app.media.MediaCache
import androidx.lifecycle.ViewModelProvider
import org.junit.After
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    companion object {
        @BeforeClass @JvmStatic fun start() { server }
    }

    @get:Rule(order = -1) val fresh = freshApp()
    // The media cache and the view-model factory keep the first test's directories for the JVM; each test has its own.
    @After fun forget() {
        resetApp(); MediaCache.cacheDirectory = null
        // Reflection clears the factory's static cached instance, so the next test's view models
        // are created against that test's application.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    @get:Rule(order = 0) val compose = createAndroidComposeRule<MainActivity>()

    private fun waitFor(text: String) = waitFor(compose, text)

    @Test fun opensAFriendsProfileThenDeletesTheFriend() {
        val me = server.createUser("quin", "secret1", "Quin")
        server.createUser("rosa", "secret1", "Rosa")
        callAs("rosa", "friends/add", "{\"user_id\":$me}")
        logIn(compose, "quin")
        waitFor("Rosa")
        // A long press on the friend's row opens the menu that holds the profile entry and the
        // delete entry.
        compose.onNode(hasText("Rosa") and hasClickAction()).performTouchInput { longClick() }
        compose.onNodeWithText("\u67e5\u770b\u8d44\u6599").performClick()
        waitFor("\u8be6\u7ec6\u8d44\u6599")
        compose.activity.onBackPressedDispatcher.onBackPressed()
        waitFor("Rosa")
        compose.onNode(hasText("Rosa") and hasClickAction()).performTouchInput { longClick() }
        compose.onNodeWithText("\u5220\u9664\u597d\u53cb").performClick()
        // The confirm dialog's button has the same text as the menu entry; onLast picks the node
        // added last, which is the dialog's.
        compose.onAllNodes(hasText("\u5220\u9664\u597d\u53cb") and hasClickAction()).onLast().performClick()
        // The server's friend list is polled because the delete is sent in the background; the
        // check is on the lower-case user name, which appears in the list's JSON.
        compose.waitUntil(10_000) { !callAs("quin", "friends/list", "{}").contains("rosa") }
    }

    /** Opens [name]'s profile from the home list. */
    private fun openProfile(name: String) {
        waitFor(name)
        compose.onNode(hasText(name) and hasClickAction()).performTouchInput { longClick() }
        compose.onNodeWithText("\u67e5\u770b\u8d44\u6599").performClick()
        waitFor("\u8be6\u7ec6\u8d44\u6599")
    }

    /**
     * The 120 s limit stops the test if the dialog never lets the UI settle.
     */
    @Test(timeout = 120_000) fun setsARemarkOnAFriendsProfile() {
        val me = server.createUser("sami", "secret1", "Sami")
        server.createUser("tess", "secret1", "Tess")
        callAs("tess", "friends/add", "{\"user_id\":$me}")
        logIn(compose, "sami")
        openProfile("Tess")
        compose.onNode(hasText("\u5907\u6ce8") and hasClickAction()).performClick()
        // fillDialog drives the dialog through its semantics actions, because ordinary finders
        // would wait forever for a dialog with a text field.
        fillDialog(compose, "Aunt T", "\u4fdd\u5b58")
        // The server must hold exactly this remark; the following waitFor then checks that the
        // renamed row shows it.
        compose.waitUntil(10_000) { callAs("sami", "friends/list", "{}").contains("\"remark\":\"Aunt T\"") }
        waitFor("Aunt T")
    }

    @Test fun exportsAChatToAZip() {
        val me = server.createUser("uma", "secret1", "Uma")
        server.createUser("vic", "secret1", "Vic")
        callAs("vic", "friends/add", "{\"user_id\":$me}")
        callAs("vic", "messages/send", "{\"peer_id\":$me,\"text\":\"hello uma\"}")
        logIn(compose, "uma")
        openProfile("Vic")
        compose.onNodeWithText("\u5bfc\u51fa\u804a\u5929\u8bb0\u5f55\uff08\u4e91\u7aef\u6253\u5305\uff09").performClick()
        // The zip is shared with other apps through a chooser.
        compose.waitUntil(10_000) { compose.waitForIdle(); shadowOf(compose.activity.application).peekNextStartedActivity() != null }
        val chooser = shadowOf(compose.activity.application).nextStartedActivity
        // EXTRA_INTENT carries the ACTION_SEND intent that the chooser wraps; its type must be
        // application/zip.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("application/zip", send.type)
        // The FileProvider's "cache" root is the cache directory.
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java)!!
        // A URI path such as /cache/chat.zip maps to cacheDir/chat.zip once the root segment is
        // removed.
        val zipFile = File(compose.activity.cacheDir, uri.path!!.removePrefix("/cache/"))
        val entries = ZipInputStream(zipFile.inputStream()).use { zip ->
            generateSequence { zip.nextEntry }.associate { it.name to zip.readBytes().decodeToString() }
        }
        // getValue throws if the zip has no chat-vic.txt, so a missing file fails here as well.
        assertTrue(entries.getValue("chat-vic.txt").contains("Vic: hello uma"))
    }

    @Test fun deletesTheChatFromTheProfile() {
        val me = server.createUser("walt", "secret1", "Walt")
        server.createUser("xena", "secret1", "Xena")
        callAs("xena", "friends/add", "{\"user_id\":$me}")
        logIn(compose, "walt")
        openProfile("Xena")
        // The delete button sits low on the profile, so it is scrolled into view before the click.
        compose.onNode(hasText("\u5220\u9664\u597d\u53cb") and hasClickAction()).performScrollTo().performClick()
        compose.onNode(hasText("\u5220\u9664") and hasClickAction()).performClick()
        // A deleted friend leaves the profile for home, where the row is gone.
        compose.waitUntil(10_000) { !callAs("walt", "friends/list", "{}").contains("xena") }
        // Both checks use exact equality, so other texts that merely contain "Xena" do not block
        // the wait.
        compose.waitUntil(10_000) { screenTexts(compose).none { it == "\u8be6\u7ec6\u8d44\u6599" || it == "Xena" } }
    }

    @Test(timeout = 120_000) fun changesMyNicknameAndAvatarOnTheServer() {
        server.createUser("yara", "secret1", "Yara")
        logIn(compose, "yara")
        compose.onNode(hasContentDescription("\u8bbe\u7f6e") and hasClickAction()).performClick()
        compose.onNode(hasText("@yara", substring = true) and hasClickAction()).performClick()
        waitFor("\u4e2a\u4eba\u8d44\u6599")
        // This matches the editable field whose text is now exactly "Yara" and replaces all of it,
        // instead of appending to it.
        compose.onNode(hasSetTextAction() and hasText("Yara")).performTextReplacement("Yasmin")
        compose.onNode(hasText("\u4fdd\u5b58") and hasClickAction()).performClick()
        compose.waitUntil(10_000) { compose.waitForIdle(); callAs("yara", "auth/me", "{}").contains("\"nickname\":\"Yasmin\"") }

        // The avatar: pick an image, which is compressed, uploaded and set as the profile's avatar.
        val png = File(compose.activity.cacheDir, "avatar.png")
        // A 48 by 48 bitmap written at quality 100 gives the picker a real PNG file to return.
        png.outputStream().use { Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        compose.onNode(hasText("\u5934\u50cf") and hasClickAction()).performClick()
        compose.waitForIdle()
        val activity = shadowOf(compose.activity)
        // The click is expected to have started a picker for a result; receiveResult hands back
        // RESULT_OK with the file's URI, as if the user had picked it.
        val pick = activity.peekNextStartedActivityForResult()
        activity.receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        // The 30 s limit allows time for compressing and uploading; the avatar must become a URL
        // that contains /media/.
        compose.waitUntil(30_000) {
            compose.waitForIdle()
            Regex("\"avatar\":\"http[^\"]*/media/").containsMatchIn(callAs("yara", "auth/me", "{}"))
        }
        waitFor("\u5934\u50cf\u5df2\u66f4\u65b0")
        // No temporary copy or compressed output is left behind.
        val leftovers = listOf(File(compose.activity.cacheDir, "media_tmp"), File(compose.activity.filesDir, "media_out"))
            .flatMap { it.listFiles().orEmpty().toList() }
        // Both directories may be missing, in which case listFiles returns null and orEmpty counts
        // that as no files left over.
        assertEquals(emptyList<File>(), leftovers)
    }

    @Test(timeout = 120_000) fun savesThePickedBirthdayWestOfUtc() {
        val zone = TimeZone.getDefault()
        // The default zone is west of UTC: midnight UTC on 2000-01-15 is 19:00 on 2000-01-14 in
        // New York, so reading UTC-midnight millis in the local zone would save the 14th; the
        // server must get the 15th.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            server.createUser("zoe", "secret1", "Zoe")
            logIn(compose, "zoe")
            compose.onNode(hasContentDescription("\u8bbe\u7f6e") and hasClickAction()).performClick()
            compose.onNode(hasText("@zoe", substring = true) and hasClickAction()).performClick()
            waitFor("\u4e2a\u4eba\u8d44\u6599")
            compose.onNode(hasText("\u751f\u65e5") and hasClickAction()).performScrollTo().performClick()
            compose.onNode(hasContentDescription("Switch to text input mode")).performClick()
            // The digits are typed in month, day, year order for the English date field, which
            // here gives 15 January 2000.
            compose.onNode(hasSetTextAction() and hasText("Date")).performTextInput("01152000")
            compose.onNode(hasText("\u786e\u5b9a") and hasClickAction()).performClick()
            compose.onNode(hasText("\u4fdd\u5b58") and hasClickAction()).performClick()
            compose.waitUntil(10_000) { compose.waitForIdle(); callAs("zoe", "auth/me", "{}").contains("\"birthday\":\"2000-01-15\"") }
        } finally {
            // The default zone applies to the whole JVM, so it is restored even when the test
            // fails, to keep later tests from being affected.
            TimeZone.setDefault(zone)
        }
    }
}
