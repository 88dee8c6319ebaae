package app.profile

import com.sybeto.app.freshApp
import androidx.compose.ui.test.hasClickAction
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

    @get:Rule(order = 0) val compose = createAndroidComposeRule<MainActivity>()

    private fun waitFor(text: String) = waitFor(compose, text)

    @Test fun opensAFriendsProfileThenDeletesTheFriend() {
        val me = server.createUser("quin", "secret1", "Quin")
        server.createUser("rosa", "secret1", "Rosa")
        callAs("rosa", "friends/add", "{\"user_id\":$me}")
        logIn(compose, "quin")
        waitFor("Rosa")
        compose.onNode(hasText("Rosa") and hasClickAction()).performTouchInput { longClick() }
        compose.onNodeWithText("\u67e5\u770b\u8d44\u6599").performClick()
        waitFor("\u8be6\u7ec6\u8d44\u6599")
        compose.activity.onBackPressedDispatcher.onBackPressed()
        waitFor("Rosa")
        compose.onNode(hasText("Rosa") and hasClickAction()).performTouchInput { longClick() }
        compose.onNodeWithText("\u5220\u9664\u597d\u53cb").performClick()
        compose.onAllNodes(hasText("\u5220\u9664\u597d\u53cb") and hasClickAction()).onLast().performClick()
        compose.waitUntil(10_000) { !callAs("quin", "friends/list", "{}").contains("rosa") }
    }
}
