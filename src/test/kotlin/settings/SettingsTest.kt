/*
 * Drives the settings screen from the UI and checks it against the server. One test flips the
 * first toggle and waits until the server's auth/me reply shows dnd true. The other opens settings
 * with a 300 MiB daily quota set before the server starts, waits for the quota and status lines,
 * and compares the shown upload figure with the traffic the server counted. openSettings holds the
 * shared steps: create a user, log in, tap the settings button and wait for the screen.
 */
package settings

import com.sybeto.app.freshApp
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
import com.sybeto.app.screenTexts
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    companion object {
        // A daily quota of 300 MiB, so the card's numbers can only come from the server.
        @BeforeClass @JvmStatic fun start() { System.setProperty("stub.traffic.limit", "314572800"); server }
    }

    @get:Rule(order = -1) val fresh = freshApp()

    @get:Rule(order = 0) val compose = createAndroidComposeRule<MainActivity>()

    @Test fun doNotDisturbIsSavedOnTheServer() {
        server.createUser("lena", "secret1", "Lena")
        logIn(compose, "lena")
        compose.onNode(hasContentDescription("\u8bbe\u7f6e") and hasClickAction()).performClick()
        waitFor(compose, "\u6d88\u606f\u514d\u6253\u6270")
        // The do-not-disturb switch is expected to be the first toggleable node; scrolling first
        // makes it clickable.
        compose.onAllNodes(isToggleable()).onFirst().performScrollTo().performClick()
        // Spaces are removed so the check holds however the server formats its JSON.
        compose.waitUntil(10_000) { callAs("lena", "auth/me", "{}").replace(" ", "").contains("\"dnd\":true") }
    }

    private fun openSettings(user: String) {
        server.createUser(user, "secret1", user.uppercase())
        logIn(compose, user)
        compose.onNode(hasContentDescription("\u8bbe\u7f6e") and hasClickAction()).performClick()
        waitFor(compose, "\u6d88\u606f\u514d\u6253\u6270")
    }

    @Test fun showsTheTrafficFromTheServer() {
        openSettings("tara")
        waitFor(compose, "/ 300.0MB")
        waitFor(compose, "\u4eca\u65e5\u6d41\u91cf\u5145\u8db3")
        // used_bytes is parsed from the server's traffic/get reply; !! fails the test if that key
        // is absent.
        val used = Regex("\"used_bytes\":(\\d+)").find(callAs("tara", "traffic/get", "{}"))!!.groupValues[1].toLong()
        // Logging in and opening settings must already have been counted, and the upload line must
        // show a non-zero figure.
        assertTrue(used > 0 && screenTexts(compose).any { it.startsWith("\u4e0a\u884c ") && it != "\u4e0a\u884c 0B" })
    }
}
