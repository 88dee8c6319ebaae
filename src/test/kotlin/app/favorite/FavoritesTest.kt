/*
 * Exercises the favourites screen against the test server. Favourites are seeded through the
 * server's favorites API with callAs, then the user logs in, opens the favourites tab and acts on
 * them in the UI. Each change is checked twice: on the server via favorites/list and on screen via
 * screenTexts. Opening an item is checked by taking the chooser intent Robolectric records on the
 * application and reading the content its view intent points to.
 */
package app.favorite

import com.sybeto.app.freshApp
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
import android.content.Intent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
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

    @get:Rule(order = -1) val fresh = freshApp()

    @get:Rule(order = 0) val compose = createAndroidComposeRule<MainActivity>()

    @Test fun listsAndClearsFavourites() {
        server.createUser("sara", "secret1", "Sara")
        // The favourite exists on the server before login, so it reaches the screen only through
        // the app's own load of the list.
        callAs("sara", "favorites/add", "{\"kind\":\"text\",\"text\":\"\u8bb0\u5f97\u4e70\u725b\u5976\"}")
        logIn(compose, "sara")
        compose.onNode(hasContentDescription("\u6536\u85cf") and hasClickAction()).performClick()
        waitFor(compose, "\u8bb0\u5f97\u4e70\u725b\u5976")
        // Clearing is reached through the overflow menu. The third click hits the confirming
        // button that follows the menu item.
        compose.onNode(hasContentDescription("\u66f4\u591a") and hasClickAction()).performClick()
        compose.onNodeWithText("\u6e05\u7a7a\u6536\u85cf").performClick()
        compose.onNode(hasText("\u6e05\u7a7a") and hasClickAction()).performClick()
        // Polls the server until no favourite contains a part of the seeded text. Matching the
        // fragment is enough, since it occurs in no other seeded data.
        compose.waitUntil(10_000) { !callAs("sara", "favorites/list", "{}").contains("\u725b\u5976") }
        // The screen is checked separately because it is updated apart from the server.
        compose.waitUntil(10_000) { screenTexts(compose).none { it.contains("\u725b\u5976") } }
    }

    @Test fun opensOneThenDeletesIt() {
        server.createUser("omar", "secret1", "Omar")
        callAs("omar", "favorites/add", "{\"kind\":\"text\",\"text\":\"\u5468\u4e94\u5f00\u4f1a\"}")
        callAs("omar", "favorites/add", "{\"kind\":\"text\",\"text\":\"\u5e26\u4f1e\"}")
        logIn(compose, "omar")
        compose.onNode(hasContentDescription("\u6536\u85cf") and hasClickAction()).performClick()
        waitFor(compose, "\u5468\u4e94\u5f00\u4f1a")
        // Open: the text goes into a file that another app is asked to show.
        compose.onNode(hasText("\u5468\u4e94\u5f00\u4f1a", substring = true) and hasClickAction()).performClick()
        compose.onNode(hasText("\u6253\u5f00") and hasClickAction()).performClick()
        // The open completes only after the app's work settles, so each try idles the UI and
        // peeks, without consuming, until an activity start is recorded.
        compose.waitUntil(10_000) { compose.waitForIdle(); shadowOf(compose.activity.application).peekNextStartedActivity() != null }
        // The recorded start is a chooser, and the intent that actually shows the file sits in its
        // EXTRA_INTENT.
        val view = shadowOf(compose.activity.application).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", view.type)
        // The view intent's URI, read through the content resolver, must yield exactly the
        // favourite's text.
        assertEquals("\u5468\u4e94\u5f00\u4f1a", compose.activity.contentResolver.openInputStream(view.data!!)!!.reader().readText())
        // Delete: gone on the server and from the list; the other stays.
        compose.onNode(hasText("\u5468\u4e94\u5f00\u4f1a", substring = true) and hasClickAction()).performClick()
        compose.onNode(hasText("\u5220\u9664") and hasClickAction()).performClick()
        // Deletion is confirmed on the server first by the absence of a fragment unique to this
        // favourite.
        compose.waitUntil(10_000) { !callAs("omar", "favorites/list", "{}").contains("\u5f00\u4f1a") }
        compose.waitUntil(10_000) { screenTexts(compose).none { it.contains("\u5f00\u4f1a") } }
        // The other favourite must survive, which shows that only the chosen item was deleted.
        assertTrue(screenTexts(compose).any { it.contains("\u5e26\u4f1e") })
    }
}
