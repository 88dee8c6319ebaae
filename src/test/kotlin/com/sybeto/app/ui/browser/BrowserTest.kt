/*
 * Checks that tapping a URL in a chat opens BrowserActivity and that its WebView loads that URL.
 * The test logs lia in with a link already waiting from max, opens the chat from the list and taps
 * the link. It then reads the intent Robolectric recorded and launches BrowserActivity from it
 * separately, because recording does not start the activity.
 */
package com.sybeto.app.ui.browser

import com.sybeto.app.freshApp
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.sybeto.app.MainActivity
import com.sybeto.app.callAs
import com.sybeto.app.logIn
import com.sybeto.app.resetApp
import com.sybeto.app.server
import com.sybeto.app.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BrowserTest {
    companion object {
        @BeforeClass @JvmStatic fun start() { server }
    }

    @get:Rule(order = -1) val fresh = freshApp()

    @get:Rule(order = 0) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * A depth-first search of the view tree that returns the first WebView found, or null.
     */
    private fun webViewIn(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webViewIn(g.getChildAt(it)) } }

    @Test fun aLinkInChatOpensTheInAppBrowser() {
        val lia = server.createUser("lia", "secret1", "Lia")
        server.createUser("max", "secret1", "Max")
        callAs("max", "friends/add", "{\"user_id\":$lia}")
        callAs("max", "messages/send", "{\"peer_id\":$lia,\"client_id\":\"m1\",\"type\":\"text\",\"text\":\"https://example.org/page\"}")
        logIn(compose, "lia")
        waitFor(compose, "Max")
        compose.onNode(hasText("Max") and hasClickAction()).performClick()
        waitFor(compose, "https://example.org/page")
        compose.onNodeWithText("https://example.org/page").performClick()
        // Robolectric records this start instead of performing it.
        val intent = shadowOf(compose.activity.application).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, intent.component?.className)
        assertEquals("https://example.org/page", intent.getStringExtra("url"))
        // The browser loads that URL.
        val browser = Robolectric.buildActivity(BrowserActivity::class.java, intent).setup().get()
        // Runs the tasks posted to the main looper, so the page load has been requested.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // lastLoadedUrl is the URL last passed to loadUrl on the shadowed WebView.
        assertEquals("https://example.org/page", shadowOf(webViewIn(browser.window.decorView)!!).lastLoadedUrl)
    }
}
