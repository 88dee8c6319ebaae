/*
 * Checks the settings row that looks for a newer version. With the default version data the app
 * reports that it is up to date. The test then sets the stub.version.code and stub.version.name
 * properties, so a second click offers v1.0.7, and confirming the dialog downloads the package
 * into the cache. The properties are cleared in finally, because system properties stay set for
 * the rest of the JVM.
 */
package update

import com.sybeto.app.freshApp
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.media.Ready
import app.media.UpdateStore
import com.sybeto.app.MainActivity
import com.sybeto.app.logIn
import com.sybeto.app.resetApp
import com.sybeto.app.screenTexts
import com.sybeto.app.server
import com.sybeto.app.waitFor
import java.io.File
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    companion object {
        @BeforeClass @JvmStatic fun start() { server }
    }

    @get:Rule(order = -1) val fresh = freshApp()

    @get:Rule(order = 0) val compose = createAndroidComposeRule<MainActivity>()

    @Test fun aNewerVersionIsOfferedAndDownloaded() {
        server.createUser("uma", "secret1", "Uma")
        logIn(compose, "uma")
        compose.onNode(hasContentDescription("\u8bbe\u7f6e") and hasClickAction()).performClick()
        // The row is found and scrolled into view once, then clicked twice.
        val row = compose.onNodeWithText("\u524d\u5f80\u5b98\u7f51\u4e0b\u8f7d\u6700\u65b0\u7248").performScrollTo()
        // version.json names the installed version (1): nothing to offer.
        row.performClick()
        waitFor(compose, "\u5df2\u662f\u6700\u65b0\u7248\u672c")
        // The snackbar covers the row until it goes.
        compose.waitUntil(10_000) { screenTexts(compose).none { it.contains("\u5df2\u662f\u6700\u65b0\u7248\u672c") } }
        System.setProperty("stub.version.code", "2"); System.setProperty("stub.version.name", "1.0.7")
        try {
            row.performClick()
            waitFor(compose, "\u53d1\u73b0\u65b0\u7248\u672c v1.0.7")
            // hasAnyAncestor(isDialog()) restricts the match to the dialog's button.
            compose.onNode(hasText("\u4e0b\u8f7d") and hasClickAction() and hasAnyAncestor(isDialog())).performClick()
            waitFor(compose, "\u4e0b\u8f7d\u5b8c\u6210")
            // The expected file name carries version code 2.
            val apk = File(compose.activity.cacheDir, "update/cai-chat-v2.apk")
            // The cast to Ready throws if the update state is anything else, and the file must be
            // the same path as apk.
            assertTrue(apk.length() > 0 && (UpdateStore.state.value as Ready).file == apk)
        } finally {
            System.clearProperty("stub.version.code"); System.clearProperty("stub.version.name")
        }
    }
}
