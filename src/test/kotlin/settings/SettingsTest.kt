package settings

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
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
class SettingsTest {
    companion object {
        @BeforeClass @JvmStatic fun start() { server }
    }

    @After fun forget() = resetApp()

    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    @Test fun doNotDisturbIsSavedOnTheServer() {
        server.createUser("lena", "secret1", "Lena")
        logIn(compose, "lena")
        compose.onNode(hasContentDescription("\u8bbe\u7f6e") and hasClickAction()).performClick()
        waitFor(compose, "\u6d88\u606f\u514d\u6253\u6270")
        compose.onAllNodes(isToggleable()).onFirst().performScrollTo().performClick()
        compose.waitUntil(10_000) { callAs("lena", "auth/me", "{}").replace(" ", "").contains("\"dnd\":true") }
    }
}
