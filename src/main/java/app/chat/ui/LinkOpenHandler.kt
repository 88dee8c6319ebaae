package app.chat.ui

import android.content.Context
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import com.sybeto.app.ui.browser.BrowserActivity

/** A tap on a link in a chat text: the in-app browser opens the URL. */
class LinkOpenHandler(private val context: Context, private val kind: Int, private val url: String) :
    LinkInteractionListener, () -> Unit {
    override fun onClick(link: LinkAnnotation) = invoke()

    override fun invoke() {
        BrowserActivity.Companion.start(context, url)
    }
}
