/*
 * Covers group chats in the app: creating one from friends, @-mentions, receiving, quoting and
 * recalling messages, sending a text file, the hold-to-talk permission request, and keeping the
 * list at the newest message. The file also holds server helpers shared with GroupManageTest: json
 * parses a reply, newGroup creates a group and returns its id, and groupsOf and messagesOf list a
 * user's groups and a group's messages as that user sees them. Messages that arrive after the chat
 * is open are pulled in by running one SyncProcessor round on the test thread. until repeats a
 * check, idling the UI before each try.
 */
package app.group

import com.sybeto.app.freshApp
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import android.Manifest
import android.app.Activity
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.core.content.FileProvider
import com.sybeto.app.MainActivity
import com.sybeto.app.screenTexts
import java.io.File
import org.robolectric.Shadows.shadowOf
import com.sybeto.app.callAs
import com.sybeto.app.logIn
import com.sybeto.app.resetApp
import com.sybeto.app.server
import com.sybeto.app.waitFor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.coroutines.runBlocking
import app.sync.SyncProcessor
import repository.ChatRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Groups in the app: create, chat, recall. The group-info screen's jobs are in GroupManageTest. */
@RunWith(RobolectricTestRunner::class)
class GroupTest {
    companion object {
        @BeforeClass @JvmStatic fun start() { server }
    }

    @get:Rule(order = -1) val fresh = freshApp()

    @get:Rule(order = 0) val compose = createAndroidComposeRule<MainActivity>()

    @Test fun createsAGroupWithTwoFriendsAndMentionsOne() {
        val gina = server.createUser("gina", "secret1", "Gina")
        val hank = server.createUser("hank", "secret1", "Hank")
        server.createUser("ivy", "secret1", "Ivy")
        // Hank and Ivy both add Gina, so both appear among her friends in the create form.
        callAs("hank", "friends/add", "{\"user_id\":$gina}")
        callAs("ivy", "friends/add", "{\"user_id\":$gina}")
        logIn(compose, "gina")
        // Ivy in the list shows the friends have loaded before the menu is used.
        waitFor(compose, "Ivy")
        compose.onNode(hasContentDescription("\u66f4\u591a") and hasClickAction()).performClick()
        compose.onNodeWithText("\u53d1\u8d77\u7fa4\u804a").performClick()
        // The form's only text field takes the group name.
        compose.onNode(hasSetTextAction()).performTextInput("\u5468\u672b")
        compose.onNode(hasText("Hank") and hasClickAction()).performClick()
        compose.onNode(hasText("Ivy") and hasClickAction()).performClick()
        // The create button's label carries the number of friends selected.
        compose.onNode(hasText("\u521b\u5efa(2)") and hasClickAction()).performClick()
        // The new group opens on its chat, three members in its title.
        waitFor(compose, "\u5468\u672b (3)")
        // "@" opens the member picker; picking Hank makes the draft "看这里@Hank ", what's typed next goes at its end.
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("\u770b\u8fd9\u91cc@")
        compose.onNode(hasText("Hank") and hasClickAction()).performClick()
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("\u4f60\u597d")
        compose.onNode(hasText("\u53d1\u9001") and hasClickAction()).performClick()
        // Hank's side: the message names him among its mentions.
        compose.waitUntil(10_000) {
            // single() expects Hank to be in exactly one group, the one just created.
            val gid = groupsOf("hank").single()["id"]!!.jsonPrimitive.int
            messagesOf("hank", gid).any { m ->
                m["text"]?.jsonPrimitive?.content == "\u770b\u8fd9\u91cc@Hank \u4f60\u597d" && m["mentions"]!!.jsonArray.map { it.jsonPrimitive.int } == listOf(hank)
            }
        }
        // Back from the new group's chat goes to 消息, not to the create form.
        compose.activity.onBackPressedDispatcher.onBackPressed()
        // After back, the home tab's label must be on screen.
        until { screenTexts(compose).contains("\u6d88\u606f") }
    }

    @Test fun mentionsEveryone() {
        server.createUser("jay", "secret1", "Jay")
        // The member's id comes straight from createUser.
        val gid = newGroup("jay", "\u90bb\u5c45", server.createUser("joe", "secret1", "Joe"))
        logIn(compose, "jay")
        waitFor(compose, "\u90bb\u5c45")
        compose.onNode(hasText("\u90bb\u5c45") and hasClickAction()).performClick()
        waitFor(compose, "\u8f93\u5165\u6d88\u606f")
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("\u5f00\u4f1a@")
        // Picking the everyone entry inserts its label after the "@".
        compose.onNode(hasText("\u6240\u6709\u4eba") and hasClickAction()).performClick()
        compose.onNode(hasText("\u53d1\u9001") and hasClickAction()).performClick()
        compose.waitUntil(10_000) {
            // The server must hold the text with the everyone label and a mentions list of exactly
            // [-1].
            messagesOf("joe", gid).any { m -> m["text"]?.jsonPrimitive?.content == "\u5f00\u4f1a@\u6240\u6709\u4eba" && m["mentions"]!!.jsonArray.map { it.jsonPrimitive.int } == listOf(-1) }
        }
    }

    /** Waits (the app's main thread running meanwhile) until [condition] holds. */
    private fun until(condition: () -> Boolean) = compose.waitUntil(10_000) { compose.waitForIdle(); condition() }

    @Test fun aMembersMessageArrivesInTheOpenChatIsQuotedAndRecalled() {
        server.createUser("kim", "secret1", "Kim")
        val lou = server.createUser("lou", "secret1", "Lou")
        val gid = newGroup("kim", "\u8bfb\u4e66\u4f1a", lou)
        logIn(compose, "kim")
        waitFor(compose, "\u8bfb\u4e66\u4f1a")
        compose.onNode(hasText("\u8bfb\u4e66\u4f1a") and hasClickAction()).performClick()
        waitFor(compose, "\u8f93\u5165\u6d88\u606f")
        // Lou writes while the chat is open; one round of what the sync service runs brings it in.
        callAs("lou", "groups/send", "{\"id\":$gid,\"type\":\"text\",\"text\":\"\u660e\u5929\u89c1\",\"client_id\":\"c1\"}")
        // Runs the round directly on the test thread inside runBlocking, instead of through the
        // service.
        runBlocking { SyncProcessor(ChatRepository.get(compose.activity), 0).invoke(this) }
        waitFor(compose, "\u660e\u5929\u89c1")
        // The open chat counts as read, so the server's unread count for Kim's group drops to 0.
        until { groupsOf("kim").single()["unread"]!!.jsonPrimitive.int == 0 }
        // single() expects exactly one message with this text, and its server id is kept for the
        // quote check.
        val louMessage = messagesOf("kim", gid).single { it["text"]?.jsonPrimitive?.content == "\u660e\u5929\u89c1" }["id"]!!.jsonPrimitive.long
        // Kim quotes it (引用) in a reply.
        compose.onNodeWithText("\u660e\u5929\u89c1").performTouchInput { longClick() }
        compose.onNode(hasText("\u5f15\u7528") and hasClickAction()).performClick()
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("\u51e0\u70b9")
        compose.onNode(hasText("\u53d1\u9001") and hasClickAction()).performClick()
        // Lou's view must show the reply carrying quote_id equal to the quoted message's id.
        until { messagesOf("lou", gid).any { it["text"]?.jsonPrimitive?.content == "\u51e0\u70b9" && it["quote_id"]!!.jsonPrimitive.long == louMessage } }
        // Kim's reply shows the quoted text in its quote box.
        until { com.sybeto.app.screenTexts(compose).count { it == "\u660e\u5929\u89c1" } == 2 }
        // The owner recalls Lou's message (the first of the texts; the reply may show it as its quote).
        compose.onAllNodes(hasText("\u660e\u5929\u89c1")).onFirst().performTouchInput { longClick() }
        compose.onNode(hasText("\u64a4\u56de") and hasClickAction()).performClick()
        // Any message marked recalled in Lou's view means the recall reached the server.
        until { messagesOf("lou", gid).any { it["recalled"]!!.jsonPrimitive.boolean } }
    }

    /** Logs in as [user] and opens the chat of group [name]. */
    private fun openGroup(user: String, name: String) {
        logIn(compose, user)
        waitFor(compose, name)
        compose.onNode(hasText(name) and hasClickAction()).performClick()
        waitFor(compose, "\u8f93\u5165\u6d88\u606f")
    }

    @Test fun aTextFileSentToTheGroupOpensAsItsText() {
        server.createUser("max", "secret1", "Max")
        val gid = newGroup("max", "\u5f92\u6b65", server.createUser("nia", "secret1", "Nia"))
        openGroup("max", "\u5f92\u6b65")
        // Over 1 KB, the text goes up gzipped; tapped, it opens as its own text.
        val txt = File(compose.activity.cacheDir, "route_plan.txt").apply { writeText("Left at the old mill, then up the ridge.\n".repeat(60)) }
        compose.onNode(hasContentDescription("\u66f4\u591a") and hasClickAction()).performClick()
        compose.onNode(hasText("\u6587\u4ef6") and hasClickAction()).performClick()
        compose.waitForIdle()
        val activity = shadowOf(compose.activity)
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(FileProvider.getUriForFile(compose.activity, "com.sybeto.app.fileprovider", txt)))
        // On the server the message is of type file and its text is the file name.
        until { messagesOf("nia", gid).any { it["type"]?.jsonPrimitive?.content == "file" && it["text"]?.jsonPrimitive?.content == "route_plan.txt" } }
        // Once sent (its spinner gone), a tap on the file opens it as text.
        until { compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo)).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("route_plan.txt").performClick()
        // The file opens showing its first line, so the gzipped upload came back as the original
        // text.
        waitFor(compose, "Left at the old mill, then up the ridge.")
    }

    @Test fun holdingToTalkWithoutTheMicrophonePermissionAsksForItAndDoesNotRecord() {
        server.createUser("ora", "secret1", "Ora")
        newGroup("ora", "\u5531\u8bd7", server.createUser("pia", "secret1", "Pia"))
        openGroup("ora", "\u5531\u8bd7")
        // Switches the input bar to voice mode.
        compose.onNode(hasContentDescription("\u8bed\u97f3") and hasClickAction()).performClick()
        compose.onNodeWithText("\u6309\u4f4f \u8bf4\u8bdd").performTouchInput { down(center) }
        // With RECORD_AUDIO not granted, pressing must request exactly that one permission.
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), shadowOf(compose.activity).lastRequestedPermission.requestedPermissions.toList())
        // The release-to-send label is absent, so no recording started.
        assertFalse(screenTexts(compose).contains("\u677e\u5f00 \u53d1\u9001"))
        // Lifting the finger ends the gesture.
        compose.onNodeWithText("\u6309\u4f4f \u8bf4\u8bdd").performTouchInput { up() }
    }

    @Test fun theGroupChatOpensAtTheNewestMessageAndFollowsNewOnes() {
        server.createUser("oli", "secret1", "Oli")
        val gid = newGroup("oli", "\u697c\u4e0b", server.createUser("pat", "secret1", "Pat"))
        // Using the text as client_id keeps every message's client id distinct.
        val say = { text: String -> callAs("pat", "groups/send", "{\"id\":$gid,\"type\":\"text\",\"text\":\"$text\",\"client_id\":\"$text\"}") }
        // Thirty messages, more than fit on screen, are sent before the chat is opened.
        for (i in 10..39) say("msg-$i")
        openGroup("oli", "\u697c\u4e0b")
        // The newest is visible and the oldest is not, so the list opened at its bottom.
        until { screenTexts(compose).contains("msg-39") && "msg-10" !in screenTexts(compose) }
        // A message arriving while the list is at the bottom comes into view.
        say("msg-40")
        // One sync round brings in msg-40 while the list sits at the bottom.
        runBlocking { SyncProcessor(ChatRepository.get(compose.activity), 0).invoke(this) }
        until { screenTexts(compose).contains("msg-40") }
    }
}

/**
 * Parses a server reply and throws unless it is a JSON object.
 */
internal fun json(s: String) = Json.parseToJsonElement(s).jsonObject

/** [owner] creates a group with [memberIds] on the server; returns its id. */
internal fun newGroup(owner: String, name: String, vararg memberIds: Int): Int =
    json(callAs(owner, "groups/create", "{\"name\":\"$name\",\"member_ids\":[${memberIds.joinToString(",")}]}"))["group"]!!.jsonObject["id"]!!.jsonPrimitive.int

/**
 * Lists the groups user belongs to, as the server reports them to that user.
 */
internal fun groupsOf(user: String): List<JsonObject> = json(callAs(user, "groups/list", "{}"))["groups"]!!.jsonArray.map { it.jsonObject }

/**
 * The group's messages as user sees them, including type, text, mentions, quote_id and recalled
 * fields.
 */
internal fun messagesOf(user: String, gid: Int): List<JsonObject> =
    json(callAs(user, "groups/messages", "{\"id\":$gid}"))["messages"]!!.jsonArray.map { it.jsonObject }
