package app.cache

import com.sybeto.app.freshApp
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.sybeto.app.MainActivity
import com.sybeto.app.logIn
import com.sybeto.app.resetApp
import com.sybeto.app.server
import com.sybeto.app.waitFor
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MediaCacheTest {
    companion object {
        @BeforeClass @JvmStatic fun start() { server }
    }

    @get:Rule(order = -1) val fresh = freshApp()

    @get:Rule(order = 0) val compose = createAndroidComposeRule<MainActivity>()

    @Test fun clearingTheCacheEmptiesTheCacheFolder() {
        val dir = File(compose.activity.cacheDir, "media_cache").apply { mkdirs() }
        File(dir, "a.jpg").writeBytes(ByteArray(2048))
        server.createUser("cara", "secret1", "Cara")
        logIn(compose, "cara")
        compose.onNode(hasContentDescription("\u8bbe\u7f6e") and hasClickAction()).performClick()
        waitFor(compose, "2.0KB")
        compose.onNodeWithText("\u6e05\u7a7a\u5a92\u4f53\u7f13\u5b58").performScrollTo().performClick()
        waitFor(compose, "\u5a92\u4f53\u7f13\u5b58\u5df2\u6e05\u7a7a")
        assertEquals(0, dir.listFiles()!!.size)
    }
}
