/*
 * Tests the group-info screen as owner, admin and plain member. Groups are built on the server
 * with newGroup (from GroupTest.kt in this package) and checked with group(), which reads
 * groups/get as a chosen member. openInfo logs in and goes from the home list through the group's
 * chat to the info screen. Edits go through click and fillDialog; click picks the last matching
 * clickable node, so a dialog's button wins over a row with the same label. Server-side checks
 * poll with waitUntil and idle the UI before each try, because a click's request completes only
 * after the click returns.
 */
package app.group

import com.sybeto.app.freshApp
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.test.hasClickAction
import java.io.File
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.sybeto.app.MainActivity
import com.sybeto.app.callAs
import com.sybeto.app.fillDialog
import com.sybeto.app.logIn
import com.sybeto.app.resetApp
import com.sybeto.app.screenTexts
import com.sybeto.app.server
import com.sybeto.app.waitFor
import kotlinx.serialization.json.int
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

/** The group-info screen, reached from the group's chat. */
@RunWith(RobolectricTestRunner::class)
class GroupManageTest {
    companion object {
        @BeforeClass @JvmStatic fun start() { server }
    }

    /**
     * At order -1 this wraps the compose rule and takes effect before MainActivity starts.
     */
    @get:Rule(order = -1) val fresh = freshApp()

    @get:Rule(order = 0) val compose = createAndroidComposeRule<MainActivity>()

    /** Logs in as [user] and opens the info screen of group [name]. */
    private fun openInfo(user: String, name: String) {
        logIn(compose, user)
        // The group must show in the home list, loaded from the server, before it can be clicked.
        waitFor(compose, name)
        compose.onNode(hasText(name) and hasClickAction()).performClick()
        // The info button works once the group has loaded: its title shows the member count.
        waitFor(compose, "$name (")
        // The info button is matched by content description together with hasClickAction.
        compose.onNode(hasContentDescription("\u7fa4\u804a\u4fe1\u606f") and hasClickAction()).performClick()
        waitFor(compose, "\u7fa4\u6210\u5458")
    }

    /** Clicks the last clickable [text]: a row of the info screen (scrolled to) or a dialog's button. */
    private fun click(text: String) {
        // Waiting on onAllNodes tolerates several matches, which onNode would reject.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(text) and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        // When a dialog repeats a row's label, onLast picks the later node in semantics order,
        // which is taken to be the dialog's button.
        val node = compose.onAllNodes(hasText(text) and hasClickAction()).onLast()
        // Dialog buttons need no scrolling, and performScrollTo can throw for them, so its failure
        // is ignored and the click goes ahead.
        runCatching { node.performScrollTo() }
        node.performClick()
    }

    /** Opens the row [row]'s dialog, types [text] into it and confirms with [button]. */
    private fun edit(row: String, text: String, button: String) {
        click(row)
        fillDialog(compose, text, button)
    }

    /**
     * Reads the group as the server reports it to user. The invite check reads the "group" field
     * with safe calls, in case it is absent.
     */
    private fun group(user: String, gid: Int) = json(callAs(user, "groups/get", "{\"id\":$gid}"))
    /**
     * Idles the UI before each check so the app's pending work runs between polls.
     */
    private fun waitUntil(check: () -> Boolean) = compose.waitUntil(10_000) { compose.waitForIdle(); check() }

    @Test fun ownerRenamesSetsTheNoticeAndNicknameAndInvites() {
        val mia = server.createUser("mia", "secret1", "Mia")
        val ned = server.createUser("ned", "secret1", "Ned")
        val pam = server.createUser("pam", "secret1", "Pam")
        // Pam adds Mia as a friend, which is how Pam comes to be listed when Mia invites.
        callAs("pam", "friends/add", "{\"user_id\":$mia}")
        val gid = newGroup("mia", "\u8336\u8bdd\u4f1a", ned)
        openInfo("mia", "\u8336\u8bdd\u4f1a")
        edit("\u7fa4\u804a\u540d\u79f0", "\u65b0\u8336\u8bdd\u4f1a", "\u4fdd\u5b58")
        // The rename is checked through Ned, another member, so it must be stored on the server,
        // not only shown locally.
        waitUntil { group("ned", gid)["group"]!!.jsonObject["name"]!!.jsonPrimitive.content == "\u65b0\u8336\u8bdd\u4f1a" }
        edit("\u7fa4\u516c\u544a", "\u5468\u4e94\u805a\u9910", "\u53d1\u5e03")
        waitUntil { group("ned", gid)["group"]!!.jsonObject["notice"]!!.jsonPrimitive.content == "\u5468\u4e94\u805a\u9910" }
        edit("\u6211\u7684\u7fa4\u6635\u79f0", "\u8336\u4e3b", "\u4fdd\u5b58")
        waitUntil {
            // The nickname is found as join_nick on Mia's own member entry.
            group("ned", gid)["members"]!!.jsonArray.any { it.jsonObject["id"]!!.jsonPrimitive.int == mia && it.jsonObject["join_nick"]!!.jsonPrimitive.content == "\u8336\u4e3b" }
        }
        // Setting my nickname left the notice as it was.
        assertEquals("\u5468\u4e94\u805a\u9910", group("ned", gid)["group"]!!.jsonObject["notice"]!!.jsonPrimitive.content)
        // The invite flow opens a picker: Pam is selected, then the confirm button's label carries
        // the selection count.
        click("\u9080\u8bf7")
        click("Pam")
        click("\u9080\u8bf7(1)")
        // A count of 3 covers Mia, Ned and Pam, read as Pam to show she really joined.
        waitUntil { group("pam", gid)["group"]?.jsonObject?.get("count")?.jsonPrimitive?.int == 3 }
    }

    @Test fun ownerSetsTheGroupAvatar() {
        server.createUser("xia", "secret1", "Xia")
        val yan = server.createUser("yan", "secret1", "Yan")
        val gid = newGroup("xia", "\u753b\u5ba4", yan)
        openInfo("xia", "\u753b\u5ba4")
        val png = File(compose.activity.cacheDir, "face.png")
        // A 4×4 PNG in cacheDir serves as the image the picker returns.
        png.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        click("\u7fa4\u5934\u50cf")
        val activity = shadowOf(compose.activity)
        // The recorded picker intent is answered with a file URI to that PNG.
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        // A non-blank avatar field on the server shows the upload was applied to the group.
        waitUntil { group("yan", gid)["group"]!!.jsonObject["avatar"]!!.jsonPrimitive.content.isNotBlank() }
        // It became the avatar; nothing was sent into the chat.
        assertTrue(messagesOf("yan", gid).all { it["type"]!!.jsonPrimitive.content == "system" })
    }

    @Test fun ownerKicksMakesAnAdminHandsOverAndLeaves() {
        server.createUser("quinn", "secret1", "Quinn")
        val rex = server.createUser("rex", "secret1", "Rex")
        val sue = server.createUser("sue", "secret1", "Sue")
        val gid = newGroup("quinn", "\u7403\u961f", rex, sue)
        openInfo("quinn", "\u7403\u961f")
        click("Rex")
        // Choosing Rex opens his actions, and this removes him from the group.
        click("\u79fb\u51fa\u7fa4\u804a")
        // Once kicked, Rex belongs to no groups on the server.
        waitUntil { groupsOf("rex").isEmpty() }
        click("Sue")
        click("\u8bbe\u4e3a\u7ba1\u7406\u5458")
        waitFor(compose, "Sue\uff08\u7ba1\u7406\u5458\uff09")
        // After promotion the member row reads with the admin suffix, so it is clicked by that
        // full text.
        click("Sue\uff08\u7ba1\u7406\u5458\uff09")
        click("\u8f6c\u8ba9\u7fa4\u4e3b")
        // The owner field must now hold Sue's id.
        waitUntil { group("sue", gid)["group"]!!.jsonObject["owner"]!!.jsonPrimitive.int == sue }
        // No longer the owner, the last row leaves instead of dissolving.
        waitFor(compose, "\u9000\u51fa\u7fa4\u804a")
        click("\u9000\u51fa\u7fa4\u804a")
        click("\u9000\u51fa")
        waitUntil { groupsOf("quinn").isEmpty() }
        // Leaving returns the app to the home list.
        waitFor(compose, "\u6d88\u606f")
    }

    @Test fun ownerDissolvesTheGroup() {
        server.createUser("tess", "secret1", "Tess")
        val uma = server.createUser("uma", "secret1", "Uma")
        newGroup("tess", "\u5408\u5531\u56e2", uma)
        openInfo("tess", "\u5408\u5531\u56e2")
        click("\u89e3\u6563\u7fa4\u804a")
        click("\u89e3\u6563")
        // Dissolving empties Uma's group list on the server.
        waitUntil { groupsOf("uma").isEmpty() }
    }

    @Test fun anAdminCannotKickTheOwner() {
        server.createUser("zed", "secret1", "Zed")
        val abe = server.createUser("abe", "secret1", "Abe")
        val gid = newGroup("zed", "\u8dd1\u56e2", abe)
        // Zed gives Abe role 1 directly on the server before Abe opens the screen.
        callAs("zed", "groups/set_role", "{\"id\":$gid,\"user_id\":$abe,\"role\":1}")
        openInfo("abe", "\u8dd1\u56e2")
        click("Zed")
        // Abe attempts to remove Zed, the group's owner.
        click("\u79fb\u51fa\u7fa4\u804a")
        // The server refuses; the screen says so.
        waitFor(compose, "\u79fb\u51fa\u6210\u5458 \u5931\u8d25")
    }

    @Test fun aMemberIsOfferedNoKick() {
        val vic = server.createUser("vic", "secret1", "Vic")
        server.createUser("wes", "secret1", "Wes")
        newGroup("wes", "\u684c\u6e38", vic)
        openInfo("vic", "\u684c\u6e38")
        // The member list is awaited before reading the screen, so an absent entry is not just one
        // still loading.
        waitFor(compose, "Wes")
        val texts = screenTexts(compose)
        // texts.toString() is the failure message, so a failure shows everything that was on
        // screen.
        assertFalse(texts.toString(), texts.contains("\u7fa4\u7ba1\u7406"))
        // The last row reads as leaving, not dissolving.
        assertFalse(texts.contains("\u89e3\u6563\u7fa4\u804a"))
    }
}
