package web

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import app.admin.AdminColorPalette
import app.auth.BrowserPage
import app.cache.MultiTask
import com.sybeto.app.ui.browser.BrowserActivity

/** [BrowserActivity]'s companion: how it is started and what it shows. */
class BrowserActivityCompanion {
    /** Opens the in-app browser on [url]. */
    fun start(context: Context, url: String) {
        val intent = Intent(context, BrowserActivity::class.java).putExtra("url", url)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** The page for [url] in the app theme; back finishes the activity. */
    fun setContent(activity: BrowserActivity, url: String) {
        activity.setContent {
            AdminColorPalette.Theme {
                val onBack = remember(activity) { MultiTask(6, activity) }
                BrowserPage.BrowserScreen(url, onBack)
            }
        }
    }
}
