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
        compose.waitForIdle()
        println("CREATE: " + screenTexts(compose))
    }
}
