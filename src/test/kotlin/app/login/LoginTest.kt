/*
 * Checks the login screen of MainActivity under Robolectric: logging in, blank and wrong input,
 * password reset, registration and logging out from the settings. Each test first creates accounts
 * on the test server with server.createUser, and sometimes friendships through callAs, then types
 * into fields and presses buttons found by their visible text. Results are checked on screen
 * through screenTexts and in SessionStore through the session getter. The freshApp rule runs
 * before the activity rule, so every test starts with no singletons and is logged out.
 */
package app.login

import com.sybeto.app.freshApp
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import app.session.SessionStore
import com.sybeto.app.MainActivity
import com.sybeto.app.screenTexts
import com.sybeto.app.callAs
import com.sybeto.app.data.db.AppDatabase
import com.sybeto.app.resetApp
import com.sybeto.app.waitFor
import kotlinx.coroutines.runBlocking
import com.sybeto.app.server
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    companion object {
        /**
         * Reading server starts it once for the JVM and sets the sybeto.server property; this has
         * to happen before the activity rule starts the application, so the app talks to this
         * server.
         */
        @BeforeClass @JvmStatic fun start() { server }
    }

    /**
     * Order -1 wraps the compose rule, so resetApp runs before this test's activity starts and
     * again after it ends.
     */
    @get:Rule(order = -1) val fresh = freshApp()

    @get:Rule(order = 0) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * This is a getter, so each read calls SessionStore.get with the current activity instead of
     * keeping one instance across resets.
     */
    private val session get() = SessionStore.get(compose.activity)

    private fun fill(label: String, text: String) = compose.onNodeWithText(label).performTextInput(text)
    /**
     * Text alone can match a label as well as a button, and onNode fails when more than one node
     * matches; requiring a click action leaves only the button.
     */
    private fun tap(label: String) = compose.onNode(hasText(label) and hasClickAction()).performClick()
    /**
     * Running waitForIdle inside the condition lets pending UI and coroutine work go ahead between
     * checks; after 10 s without a session, waitUntil throws and the test fails.
     */
    private fun waitLoggedIn() = compose.waitUntil(10_000) { compose.waitForIdle(); session.isLoggedIn() }

    @Test fun logsInWithAnAccountOfTheServer() {
        val id = server.createUser("amy", "secret1", "Amy")
        fill("\u7528\u6237\u540d", "amy")
        fill("\u5bc6\u7801", "secret1")
        tap("\u767b\u5f55")
        waitLoggedIn()
        // The id that createUser returned must be the one the session stores, which shows the
        // session came from this server's reply.
        assertEquals(id, session.getUserId())
        waitFor(compose, "\u8fd8\u6ca1\u6709\u4f1a\u8bdd")
    }

    @Test fun blankFieldsSendNothing() {
        tap("\u767b\u5f55")
        // There is no wait here, because screenTexts idles Compose first; the message must appear
        // and the session must stay empty, which shows the check happens before any request.
        assertTrue(screenTexts(compose).contains("\u8bf7\u8f93\u5165\u7528\u6237\u540d\u548c\u5bc6\u7801"))
        assertFalse(session.isLoggedIn())
    }

    @Test fun wrongPasswordShowsTheServersError() {
        server.createUser("bob", "secret1", "Bob")
        fill("\u7528\u6237\u540d", "bob")
        fill("\u5bc6\u7801", "nope99")
        tap("\u767b\u5f55")
        // The error comes back from the server, so the test polls for it for up to 10 s.
        compose.waitUntil(10_000) { screenTexts(compose).contains("\u7528\u6237\u540d\u6216\u5bc6\u7801\u9519\u8bef") }
        assertFalse(session.isLoggedIn())
    }

    @Test fun resetsThePasswordThenLogsInWithTheNewOne() {
        server.createUser("dora", "secret1", "Dora")
        tap("\u5fd8\u8bb0\u5bc6\u7801")
        fill("\u7528\u6237\u540d", "dora")
        fill("\u6635\u79f0", "Dora")
        fill("\u65b0\u5bc6\u7801", "secret2")
        fill("\u786e\u8ba4\u5bc6\u7801", "secret2")
        tap("\u91cd\u7f6e\u5bc6\u7801")
        compose.waitUntil(10_000) { screenTexts(compose).contains("\u5bc6\u7801\u5df2\u91cd\u7f6e\uff0c\u8bf7\u4f7f\u7528\u65b0\u5bc6\u7801\u767b\u5f55") }
        // Back on the login form, the name and the new password are still filled in.
        tap("\u53bb\u767b\u5f55")
        // No fields are filled again: this press only works if the reset form handed the user name
        // and new password back to the login form.
        tap("\u767b\u5f55")
        waitLoggedIn()
    }

    @Test fun logsOutFromTheSettings() {
        val finn = server.createUser("finn", "secret1", "Finn")
        server.createUser("gus", "secret1", "Gus")
        // Gus adds Finn as a friend on the server, so after Finn logs in, his home screen has a
        // row to show.
        callAs("gus", "friends/add", "{\"user_id\":$finn}")
        fill("\u7528\u6237\u540d", "finn")
        fill("\u5bc6\u7801", "secret1")
        tap("\u767b\u5f55")
        waitLoggedIn()
        // Waiting for Gus shows the friend reached the screen, so the friends table is expected to
        // hold a row; the empty-table check at the end then shows that logging out cleared it.
        waitFor(compose, "Gus")
        compose.onNode(hasContentDescription("\u8bbe\u7f6e") and hasClickAction()).performClick()
        compose.onNode(hasText("\u9000\u51fa\u767b\u5f55") and hasClickAction()).performScrollTo().performClick()
        // The dialog asks once more.
        compose.onAllNodes(hasText("\u9000\u51fa\u767b\u5f55") and hasClickAction()).onLast().performClick()
        // Logging out clears the session first; the next two waits then check the login screen and
        // the database.
        compose.waitUntil(10_000) { !session.isLoggedIn() }
        compose.waitUntil(10_000) { screenTexts(compose).contains("\u6ce8\u518c\u8d26\u53f7") }
        // The local database is wiped with the session.
        compose.waitUntil(10_000) { runBlocking { AppDatabase.get(compose.activity).friends().all() }.isEmpty() }
    }

    @Test fun registeringNeedsSixCharacters() {
        tap("\u6ce8\u518c\u8d26\u53f7")
        fill("\u7528\u6237\u540d", "paul")
        fill("\u6635\u79f0", "Paul")
        // Five characters is one short of the limit named in the test; no wait follows, because
        // the app rejects this before any request.
        fill("\u5bc6\u7801", "12345")
        fill("\u786e\u8ba4\u5bc6\u7801", "12345")
        tap("\u6ce8\u518c")
        assertTrue(screenTexts(compose).contains("\u5bc6\u7801\u81f3\u5c11 6 \u4f4d"))
        assertFalse(session.isLoggedIn())
    }

    @Test fun registersANewAccount() {
        tap("\u6ce8\u518c\u8d26\u53f7")
        fill("\u7528\u6237\u540d", "cara")
        fill("\u6635\u79f0", "Cara")
        fill("\u5bc6\u7801", "secret1")
        fill("\u786e\u8ba4\u5bc6\u7801", "secret1")
        tap("\u6ce8\u518c")
        // Registration logs the new account straight in; no separate login step is needed.
        waitLoggedIn()
    }
}
