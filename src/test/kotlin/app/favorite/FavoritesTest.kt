package app.favorite

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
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
class FavoritesTest {
    companion object {
        @BeforeClass @JvmStatic fun start() { server }
    }

    @After fun forget() = resetApp()

    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    @Test fun listsAndClearsFavourites() {
        server.createUser("sara", "secret1", "Sara")
        callAs("sara", "favorites/add", "{\"kind\":\"text\",\"text\":\"\u8bb0\u5f97\u4e70\u725b\u5976\"}")
        logIn(compose, "sara")
        compose.onNode(hasContentDescription("\u6536\u85cf") and hasClickAction()).performClick()
        waitFor(compose, "\u8bb0\u5f97\u4e70\u725b\u5976")
        compose.onNode(hasContentDescription("\u66f4\u591a") and hasClickAction()).performClick()
        compose.onNodeWithText("\u6e05\u7a7a\u6536\u85cf").performClick()
        compose.onNode(hasText("\u6e05\u7a7a") and hasClickAction()).performClick()
        compose.waitUntil(10_000) { !callAs("sara", "favorites/list", "{}").contains("\u725b\u5976") }
        compose.waitUntil(10_000) { screenTexts(compose).none { it.contains("\u725b\u5976") } }
    }
}
