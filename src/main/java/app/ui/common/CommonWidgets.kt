package app.ui.common

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.preview.ThinDivider
import app.preview.TopBar
import app.preview.translated

/** The shared UI kit (app/preview/ChatUiKt.kt) under the names app.ui.common's callers use. */
@Composable
fun ChatTopBar(
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    showBack: Boolean = false,
    onBack: () -> Unit = {},
    navigationIcon: (@Composable () -> Unit)? = null,
    actions: (@Composable () -> Unit)? = null,
) = TopBar(title, modifier, subtitle, showBack, onBack, navigationIcon, actions)

@Composable
fun TopBarDivider() = ThinDivider()

@Composable
fun EmptyState(text: String, modifier: Modifier = Modifier, hint: String? = null) = app.preview.EmptyState(text, modifier, hint)

/** The text for a key of lang/zh.lang or the server's tips. */
@Composable
fun rememberResolved(key: String): String = translated(key)

fun formatFileSize(bytes: Int): String = app.preview.formatFileSize(bytes)

fun formatFileSize(bytes: Long): String = app.preview.formatFileSize(bytes.toInt())

/** A plain list row showing the entry's text, with a divider under it. */
@Composable
fun ListEntry(entry: Any?) {
    Text(entry?.toString() ?: "", Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
        color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyLarge)
    ThinDivider()
}

/** The space after a list's last row. */
@Composable
fun ListFooter() {
    Spacer(Modifier.height(24.dp))
}
