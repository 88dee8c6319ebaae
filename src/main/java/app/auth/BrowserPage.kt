package app.auth

import android.net.Uri
import android.webkit.WebView
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.preview.TopBar
import web.view.BrowserWebChromeClient
import web.view.BrowserWebViewClient

/** The in-app browser page: a top bar with the page title, a progress line and the WebView. */
object BrowserPage {
    /** The host of [url] ("https://a.example/x" → "a.example"), or the url itself when it has none. */
    @JvmStatic
    fun titleFromUrl(url: String): String =
        runCatching { Uri.parse(url).host }.getOrNull()?.takeIf { it.isNotBlank() } ?: url

    @Composable
    fun BrowserScreen(url: String, onBack: () -> Unit) {
        val progress = remember { mutableFloatStateOf(0f) }
        val title = remember(url) { mutableStateOf<String?>(null) }
        Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.surface) {
            Column(Modifier.fillMaxSize()) {
                TopBar(title.value ?: titleFromUrl(url), showBack = true, onBack = onBack)
                // The clients set 0.05 when a page starts, the chrome progress while it loads and
                // 0 when it has finished, so the line only shows while loading.
                val shown = progress.floatValue
                if (shown > 0f && shown < 1f) {
                    LinearProgressIndicator(progress = { shown }, modifier = Modifier.fillMaxWidth().height(2.dp))
                }
                AndroidView(
                    factory = { context ->
                        WebView(context).apply {
                            settings.javaScriptEnabled = true
                            settings.domStorageEnabled = true
                            settings.loadWithOverviewMode = true
                            settings.useWideViewPort = true
                            webViewClient = BrowserWebViewClient(progress, title)
                            webChromeClient = BrowserWebChromeClient(progress)
                            loadUrl(url)
                        }
                    },
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }
}
