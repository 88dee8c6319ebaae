package app.friend

import com.sybeto.app.freshApp
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.sybeto.app.MainActivity
import com.sybeto.app.logIn
import com.sybeto.app.waitFor
import com.sybeto.app.resetApp
import com.sybeto.app.screenTexts
import com.sybeto.app.server
import com.sybeto.app.data.db.AppDatabase
import kotlinx.coroutines.runBlocking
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

    private fun waitFor(text: String) = waitFor(compose, text)

    @Test fun findsAndAddsAUserThenChatsWithThem() {
        server.createUser("dan", "secret1", "Dan")
        val eve = server.createUser("eve", "secret1", "Eve")
        logIn(compose, "dan")
        compose.onNode(hasContentDescription("\u66f4\u591a") and hasClickAction()).performClick()
        compose.onNodeWithText("\u6dfb\u52a0\u597d\u53cb").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("eve")
        compose.onNode(hasText("\u641c\u7d22") and hasClickAction()).performClick()
        waitFor("Eve")
        compose.onNode(hasText("\u6dfb\u52a0") and hasClickAction()).performClick()
        waitFor("\u5df2\u6dfb\u52a0")
        compose.activity.onBackPressedDispatcher.onBackPressed()
        waitFor("Eve")
        compose.onNode(hasText("Eve") and hasClickAction()).performClick()
        waitFor("\u8f93\u5165\u6d88\u606f")
        compose.onNode(hasSetTextAction()).performTextInput("\u4f60\u597d")
        compose.onNode(hasText("\u53d1\u9001") and hasClickAction()).performClick()
        // The server took the message: it has its server id.
        compose.waitUntil(10_000) {
            runBlocking { AppDatabase.get(compose.activity).messages().recent(eve, 1) }.firstOrNull()?.serverId ?: 0L > 0L
        }
        assertTrue(screenTexts(compose).contains("\u4f60\u597d"))
    }
}
