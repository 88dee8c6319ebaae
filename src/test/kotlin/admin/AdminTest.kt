/*
 * Drives the admin panel end to end under Robolectric. Each test creates users on the test server,
 * logs into the app, opens the panel through the settings screen and acts on its tabs. It then
 * checks the result by calling the server's JSON routes directly. The freshApp rule (order -1)
 * runs before the compose rule (order 0), so every activity starts from the state that rule sets
 * up. openPanel must run first; tab switches to a numbered tab, and userChip finds a control on
 * one user's row. Server-side checks go through adminCall, callAs or post and often poll with
 * waitUntil, since the app's requests finish in the background.
 */
package admin

import com.sybeto.app.freshApp
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.sybeto.app.MainActivity
import com.sybeto.app.callAs
import com.sybeto.app.fillDialog
import com.sybeto.app.logIn
import com.sybeto.app.resetApp
import com.sybeto.app.screenTexts
import com.sybeto.app.server
import com.sybeto.app.waitFor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdminTest {
    companion object {
        /**
         * Referencing server here makes it initialise once for the class, before any rule or test
         * uses it.
         */
        @BeforeClass @JvmStatic fun start() { server }

        /** Calls an admin route of the stand-in server as its admin (not through the app). */
        fun adminCall(route: String, body: String): String {
            // Logs in as admin on every call, so each adminCall makes two requests. The token is
            // cut from the raw JSON by regex, and a reply without a "token" field fails at the !!.
            val token = Regex("\"token\":\"(\\w+)\"").find(post("admin/login", "{\"username\":\"admin\",\"password\":\"admin123\",\"secret\":\"stub-secret\"}", null))!!.groupValues[1]
            return post(route, body, token)
        }

        private fun post(route: String, body: String, token: String?): String {
            // The base URL comes from the sybeto.server system property, and the route goes in the
            // r query parameter.
            val rq = Request.Builder().url(System.getProperty("sybeto.server") + "api/index.php?r=" + route)
                .apply { if (token != null) header("Authorization", "Bearer $token") }
                .post(body.toRequestBody("application/json".toMediaType())).build()
            // use closes the response once its body has been read; a new OkHttpClient is built for
            // every call.
            return OkHttpClient().newCall(rq).execute().use { it.body!!.string() }
        }
    }

    @get:Rule(order = -1) val fresh = freshApp()

    @get:Rule(order = 0) val compose = createAndroidComposeRule<MainActivity>()

    private fun waitFor(text: String) = waitFor(compose, text)

    /** Logs [user] in, goes settings → 管理员面板 and submits the admin login form. */
    private fun openPanel(user: String, secret: String = "stub-secret") {
        server.createUser(user, "secret1", user.uppercase())
        logIn(compose, user)
        compose.onNode(hasContentDescription("\u8bbe\u7f6e") and hasClickAction()).performClick()
        compose.onNodeWithText("\u7ba1\u7406\u5458\u9762\u677f").performScrollTo().performClick()
        // Waiting for the submit label first makes sure the form is composed before its fields are
        // looked up.
        waitFor("\u8fdb\u5165\u9762\u677f")
        // The three editable fields are filled as username, password and secret, in the order the
        // semantics tree lists them, so reordering the form's fields would put values in the wrong
        // boxes.
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("admin")
        fields[1].performTextInput("admin123")
        fields[2].performTextInput(secret)
        compose.onNodeWithText("\u8fdb\u5165\u9762\u677f").performClick()
    }

    private fun tab(i: Int) {
        // Waits until the tab row is composed, then scrolls to the tab before clicking, which
        // matters when the tab is off screen.
        waitFor("admin.tab.$i")
        compose.onNodeWithText("admin.tab.$i").performScrollTo().performClick()
    }

    /** Clicks the chip [label] on the user row of @[username] (tab 1). */
    private fun userChip(username: String, label: String) {
        // Scrolls the index-scrollable list until the user's row is composed; rows outside the
        // viewport may be missing from the semantics tree.
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("@$username"))
        // The row's chip is the first [label] after its "@username" line.
        val texts = screenTexts(compose)
        // Counts the [label] texts before the row's "@username" line; for example, with texts
        // ["@a", label, "@b", label] and username b, take(2) holds one label, so index 1 picks the
        // chip after "@b". This relies on screenTexts and onAllNodes listing nodes in the same
        // order.
        val index = texts.take(texts.indexOf("@$username")).count { it == label }
        compose.onAllNodes(hasText(label) and hasClickAction())[index].performClick()
    }

    @Test fun aWrongSecretIsRefused() {
        openPanel("adm_wrong", secret = "guess")
        waitFor("\u5b89\u5168\u7801\u9519\u8bef")
        // The submit label still being on screen shows that the panel did not open after the
        // refused secret.
        assertTrue(screenTexts(compose).contains("\u8fdb\u5165\u9762\u677f"))
    }

    @Test fun logsInSeesTheStatsAndLogsOut() {
        openPanel("adm_stats")
        waitFor("\u6570\u636e\u6982\u89c8")
        waitFor("stub-jvm")
        // The expected count is read from the server rather than fixed, so the test doesn't depend
        // on how many users already exist.
        val users = Regex("\"users\":(\\d+)").find(adminCall("admin/stats", "{}"))!!.groupValues[1]
        assertTrue(screenTexts(compose).contains(users))
        compose.onNode(hasText("\u9000\u51fa") and hasClickAction()).performClick()
        waitFor("\u8fdb\u5165\u9762\u677f")
    }

    @Test fun renamesAUserResetsAPasswordAndEditsATip() {
        server.createUser("adm_target", "secret1", "Target")
        openPanel("adm_editor")
        tab(1)
        waitFor("@adm_target")
        userChip("adm_target", "\u6635\u79f0")
        fillDialog(compose, "Renamed", "\u4fdd\u5b58")
        // Polls the server for up to 10 seconds until the target's own profile carries the new
        // nickname.
        compose.waitUntil(10_000) { callAs("adm_target", "auth/me", "{}").contains("\"Renamed\"") }
        userChip("adm_target", "\u5bc6\u7801")
        fillDialog(compose, "newpass1", "\u91cd\u7f6e")
        // The reset is verified by logging in as the target with the new password; a successful
        // login reply contains a token.
        compose.waitUntil(10_000) { post("auth/login", "{\"username\":\"adm_target\",\"password\":\"newpass1\"}", null).contains("\"token\"") }
        tab(4)
        waitFor("traffic_rule")
        compose.onNode(hasText("traffic_rule") and hasClickAction()).performClick()
        fillDialog(compose, "\u6d41\u91cf\u4e0d\u9650", "\u4fdd\u5b58")
        // Checks that the edited tip's new text appears in the config that config/get returns.
        compose.waitUntil(10_000) { post("config/get", "{\"version\":-1}", null).contains("\"traffic_rule\":\"\u6d41\u91cf\u4e0d\u9650\"") }
    }

    @Test fun makesAUserAdmin() {
        server.createUser("adm_promo", "secret1", "Promo")
        openPanel("adm_maker")
        tab(1)
        waitFor("@adm_promo")
        userChip("adm_promo", "\u8bbe\u7ba1")
        // Because [^}]* can't cross a closing brace, the regex requires is_admin 1 inside the same
        // JSON object as the username.
        compose.waitUntil(10_000) { Regex("\"username\":\"adm_promo\"[^}]*\"is_admin\":1").containsMatchIn(adminCall("admin/users", "{}")) }
        // After the promotion the row's chip changes its label, and the test waits for the new
        // label.
        waitFor("\u53d6\u6d88\u7ba1")
    }

    @Test fun unblocksABlockedPairThenAll() {
        val b1 = server.createUser("adm_b1", "secret1", "B1")
        val b2 = server.createUser("adm_b2", "secret1", "B2")
        // The users block each other, so the blocks tab lists two records.
        callAs("adm_b1", "users/block", "{\"user_id\":$b2}")
        callAs("adm_b2", "users/block", "{\"user_id\":$b1}")
        openPanel("adm_blocks")
        tab(2)
        waitFor("\u5171 2 \u6761")
        // Removes the first listed record; the on-screen total and the server's total must then
        // both read one.
        compose.onAllNodes(hasText("\u89e3\u9664") and hasClickAction())[0].performClick()
        waitFor("\u5171 1 \u6761")
        assertTrue(adminCall("admin/blocks", "{}").contains("\"total\":1"))
        compose.onNode(hasText("\u5168\u90e8\u89e3\u9664") and hasClickAction()).performClick()
        waitFor("\u6ca1\u6709\u4efb\u4f55\u62c9\u9ed1\u8bb0\u5f55")
        assertTrue(adminCall("admin/blocks", "{}").contains("\"total\":0"))
    }

    @Test fun dissolvesAGroup() {
        server.createUser("adm_owner", "secret1", "Owner")
        // The group is created with an empty member list, so the owner is its only member.
        callAs("adm_owner", "groups/create", "{\"name\":\"\u8bfb\u4e66\u4f1a\",\"member_ids\":[]}")
        openPanel("adm_groups")
        tab(3)
        waitFor("\u8bfb\u4e66\u4f1a")
        compose.onNode(hasText("\u8bfb\u4e66\u4f1a") and hasClickAction()).performClick()
        compose.onNode(hasText("\u89e3\u6563") and hasClickAction()).performClick()
        // Dissolution is checked from the owner's side: the group's name must disappear from the
        // owner's group list.
        compose.waitUntil(10_000) { !callAs("adm_owner", "groups/list", "{}").contains("\u8bfb\u4e66\u4f1a") }
        waitFor("\u8fd8\u6ca1\u6709\u7fa4\u804a")
    }

    @Test fun cleanupKeepsTheMostRecentAccountsAndAllAdmins() {
        server.createUser("adm_old1", "secret1", "Old1")
        server.createUser("adm_old2", "secret1", "Old2")
        val keptAdmin = server.createUser("adm_oldadmin", "secret1", "OldAdmin")
        // Promotes the old account through the admin API, so it is already an admin when the
        // cleanup runs.
        adminCall("admin/user/update", "{\"user_id\":$keptAdmin,\"is_admin\":true}")
        openPanel("adm_cleaner")
        waitFor("\u6570\u636e\u6982\u89c8")
        tab(5)
        // Replaces the keep-count field's initial "10" with "1". adm_cleaner, created last by
        // openPanel, is then the only recent account kept, and adm_oldadmin and admin survive as
        // admins.
        compose.onNode(hasSetTextAction() and hasText("10")).performTextReplacement("1")
        compose.onNode(hasText("\u5f00\u59cb\u6e05\u7406")).performClick()
        waitFor("\u5df2\u6e05\u7406")
        val users = adminCall("admin/users", "{}")
        assertFalse(users.contains("adm_old1") || users.contains("adm_old2"))
        // The quoted "\"admin\"" matches only the username admin, not other names that contain it,
        // such as adm_oldadmin.
        assertTrue(users.contains("adm_oldadmin") && users.contains("adm_cleaner") && users.contains("\"admin\""))
    }
}
