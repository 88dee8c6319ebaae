/*
 * Covers friends and one-to-one chat: finding and adding a user, the home list's last message and
 * unread counts for a friend and a group, blocking, unblocking and deleting a friend, and an add
 * request that fails. Users, friendships and messages are seeded on the server with createUser and
 * callAs, and the app is then driven through Compose matchers. searchAs is the shared entry that
 * logs in and runs a user search. In the home-list test, runStartedServices turns the services the
 * app asked to start into running Robolectric services, and these are destroyed in a finally
 * block.
 */
package app.friend

import com.sybeto.app.freshApp
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.sybeto.app.MainActivity
import com.sybeto.app.callAs
import com.sybeto.app.logIn
import com.sybeto.app.waitFor
import com.sybeto.app.resetApp
import com.sybeto.app.screenTexts
import com.sybeto.app.server
import com.sybeto.app.data.db.AppDatabase
import kotlinx.coroutines.runBlocking
import android.app.Service
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FriendsAndChatTest {
    companion object {
        @BeforeClass @JvmStatic fun start() { server }
    }

    @get:Rule(order = -1) val fresh = freshApp()

    @get:Rule(order = 0) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Binds the shared waitFor to this rule, so tests pass only the text.
     */
    private fun waitFor(text: String) = waitFor(compose, text)

    /** Logs in as [user], opens 添加好友 and searches [query] until [name] is listed. */
    private fun searchAs(user: String, query: String, name: String) {
        logIn(compose, user)
        compose.onNode(hasContentDescription("\u66f4\u591a") and hasClickAction()).performClick()
        compose.onNodeWithText("\u6dfb\u52a0\u597d\u53cb").performClick()
        // onNode needs exactly one match, so the search screen must hold a single editable field.
        compose.onNode(hasSetTextAction()).performTextInput(query)
        compose.onNode(hasText("\u641c\u7d22") and hasClickAction()).performClick()
        waitFor(name)
    }

    @Test fun findsAndAddsAUserThenChatsWithThem() {
        server.createUser("dan", "secret1", "Dan")
        val eve = server.createUser("eve", "secret1", "Eve")
        searchAs("dan", "eve", "Eve")
        compose.onNode(hasText("\u6dfb\u52a0") and hasClickAction()).performClick()
        waitFor("\u5df2\u6dfb\u52a0")
        // Going back leaves the search screen for the home list, where the new friend must now be
        // listed.
        compose.activity.onBackPressedDispatcher.onBackPressed()
        waitFor("Eve")
        compose.onNode(hasText("Eve") and hasClickAction()).performClick()
        waitFor("\u8f93\u5165\u6d88\u606f")
        compose.onNode(hasSetTextAction()).performTextInput("\u4f60\u597d")
        compose.onNode(hasText("\u53d1\u9001") and hasClickAction()).performClick()
        // The server took the message: it has its server id.
        compose.waitUntil(10_000) {
            // Elvis binds tighter than the comparison, so a missing message and a message whose
            // serverId is still 0 both count as not yet accepted.
            runBlocking { AppDatabase.get(compose.activity).messages().recent(eve, 1) }.firstOrNull()?.serverId ?: 0L > 0L
        }
        assertTrue(screenTexts(compose).contains("\u4f60\u597d"))
    }

    /**
     * Unlike onNode, this only needs at least one matching node, so matchers that hit several
     * nodes do not fail.
     */
    private fun waitForNode(matcher: SemanticsMatcher) =
        compose.waitUntil(10_000) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    /** Runs the services the app started (the sync service), as Android would; Robolectric only records them. */
    private fun runStartedServices(): List<ServiceController<out Service>> =
        generateSequence { shadowOf(compose.activity.application).nextStartedService }.map { intent ->
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildService(Class.forName(intent.component!!.className) as Class<Service>, intent).create().startCommand(0, 1)
        }.toList()

    @Test fun homeListsAFriendAndAGroupWithLastMessageAndUnreadThenSearchFilters() {
        val me = server.createUser("hana", "secret1", "Hana")
        val ivan = server.createUser("ivan", "secret1", "Ivan")
        callAs("ivan", "friends/add", "{\"user_id\":$me}")
        // The reply's first "id" field is the sent message's id and is pulled out with a regex.
        val read = callAs("ivan", "messages/send", "{\"peer_id\":$me,\"text\":\"read elsewhere\"}")
        // Hana marks everything up to that message as read, so of Ivan's three messages only the
        // two later ones count as unread.
        callAs("hana", "messages/read", "{\"peer_id\":$ivan,\"up_to_id\":${Regex("\"id\":(\\d+)").find(read)!!.groupValues[1]}}")
        callAs("ivan", "messages/send", "{\"peer_id\":$me,\"text\":\"are you up\"}")
        callAs("ivan", "messages/send", "{\"peer_id\":$me,\"text\":\"see you at nine\"}")
        val group = callAs("ivan", "groups/create", "{\"name\":\"Hikers\",\"member_ids\":[$me]}")
        // The group id is the first "id" in the create reply.
        val gid = Regex("\"id\":(\\d+)").find(group)!!.groupValues[1]
        callAs("ivan", "groups/send", "{\"id\":$gid,\"text\":\"bring water\"}")
        logIn(compose, "hana")
        // The list's load takes the server's counts; then the sync's first round stores the same messages.
        waitForNode(hasText("Ivan") and hasText("2"))
        waitForNode(hasText("Hikers") and hasText("2"))
        // Robolectric only records startService calls, so the services are built and started here
        // to let the sync run.
        val sync = runStartedServices()
        try {
            // Two unread each (the group's are its creation notice and the message), not counted again.
            waitForNode(hasText("Ivan") and hasText("see you at nine") and hasText("2"))
            waitForNode(hasText("Hikers") and hasText("bring water", substring = true) and hasText("2"))
            // "hik" keeps "Hikers", so the filter must ignore case.
            compose.onNode(hasSetTextAction()).performTextInput("hik")
            compose.waitUntil(10_000) { !screenTexts(compose).contains("Ivan") }
            assertTrue(screenTexts(compose).contains("Hikers"))
        } finally {
            // Destroying in finally keeps the started services from outliving the test when an
            // assertion fails.
            sync.forEach { it.destroy() }
        }
    }

    @Test fun blocksThenUnblocksAUserThenDeletesTheFriend() {
        val kim = server.createUser("kim", "secret1", "Kim")
        server.createUser("lou", "secret1", "Lou")
        // Lou adding Kim makes them friends, so Kim's friend actions apply to Lou.
        callAs("lou", "friends/add", "{\"user_id\":$kim}")
        searchAs("kim", "lou", "Lou")
        compose.onNode(hasText("Lou") and hasClickAction()).performClick()
        compose.onNode(hasText("\u52a0\u5165\u9ed1\u540d\u5355") and hasClickAction()).performClick()
        // The server's blocked list must name lou before the UI marker is checked.
        compose.waitUntil(10_000) { callAs("kim", "users/blocked", "{}").contains("lou") }
        waitForNode(hasText("Lou") and hasText("\u5df2\u62c9\u9ed1"))
        compose.onNode(hasText("Lou") and hasClickAction()).performClick()
        compose.onNode(hasText("\u53d6\u6d88\u62c9\u9ed1") and hasClickAction()).performClick()
        compose.waitUntil(10_000) { !callAs("kim", "users/blocked", "{}").contains("lou") }
        // Every row combining Lou with the blocked marker must disappear once unblocking reaches
        // the server.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Lou") and hasText("\u5df2\u62c9\u9ed1")).fetchSemanticsNodes().isEmpty() }
        // Deleted there, the list reloads with the query still in the box: Lou is offered 添加 again.
        compose.onNode(hasText("Lou") and hasClickAction()).performClick()
        compose.onNode(hasText("\u5220\u9664\u597d\u53cb") and hasClickAction()).performClick()
        // With the friendship gone, the add button reappears for Lou in the still-filtered list.
        waitForNode(hasText("\u6dfb\u52a0") and hasClickAction())
        assertTrue(screenTexts(compose).contains("Lou"))
    }

    @Test fun aRefusedFriendRequestStillOffersAdd() {
        val max = server.createUser("max", "secret1", "Max")
        server.createUser("nia", "secret1", "Nia")
        // Nia blocks Max first, so Max's add request is refused by the server.
        callAs("nia", "users/block", "{\"user_id\":$max}")
        searchAs("max", "nia", "Nia")
        compose.onNode(hasText("\u6dfb\u52a0") and hasClickAction()).performClick()
        waitFor("\u6dfb\u52a0\u5931\u8d25")
        // After the failure the add button is still offered, so Max can try again.
        compose.onNode(hasText("\u6dfb\u52a0") and hasClickAction()).assertExists()
    }
}
