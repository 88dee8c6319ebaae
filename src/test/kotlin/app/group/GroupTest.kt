package app.group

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
import com.sybeto.app.resetApp
import com.sybeto.app.screenTexts
import com.sybeto.app.server
import com.sybeto.app.waitFor
import androidx.compose.ui.test.onFirst
import com.sybeto.app.data.db.AppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GroupTest {
    companion object {
        @BeforeClass @JvmStatic fun start() { server }
    }

    @After fun forget() = resetApp()

    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    @Test fun createsAGroupWithFriendsAndSendsToIt() {
        val gina = server.createUser("gina", "secret1", "Gina")
        server.createUser("hank", "secret1", "Hank")
        callAs("hank", "friends/add", "{\"user_id\":$gina}")
        logIn(compose, "gina")
        waitFor(compose, "Hank")
        compose.onNode(hasContentDescription("\u66f4\u591a") and hasClickAction()).performClick()
        compose.onNodeWithText("\u53d1\u8d77\u7fa4\u804a").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("\u5468\u672b")
        compose.onNode(hasText("Hank") and hasClickAction()).performClick()
        compose.onNode(hasText("\u521b\u5efa(1)") and hasClickAction()).performClick()
        // The new group opens on its chat.
        waitFor(compose, "\u8f93\u5165\u6d88\u606f")
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("\u5927\u5bb6\u597d")
        compose.onNode(hasText("\u53d1\u9001") and hasClickAction()).performClick()
        compose.waitUntil(10_000) {
            val groups = AppDatabase.get(compose.activity).groups()
            runBlocking { groups.allGroups().flatMap { groups.messages(it.id) } }.any { it.text == "\u5927\u5bb6\u597d" && it.serverId > 0 }
        }
    }
}
