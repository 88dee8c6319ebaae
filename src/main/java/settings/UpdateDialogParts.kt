package settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.media.Downloading
import app.media.Failed
import app.media.Ready
import app.media.UpdateState
import app.ui.ChatUtils
import update.UpdateAvailable

/** The update dialog's confirm button: download an offered update, retry a failed one, otherwise close. */
@Composable
fun UpdateDialogButtons(state: UpdateState?, onCheck: () -> Unit, available: UpdateAvailable?, onStart: () -> Unit, onDismiss: () -> Unit) {
    when {
        available != null -> TextButton(onStart) { Text("\u4e0b\u8f7d") }
        state is Failed -> TextButton(onCheck) { Text("\u91cd\u8bd5") }
        else -> TextButton(onDismiss) { Text("\u597d\u7684") }
    }
}

/** Part 0 is the update dialog's title, part 1 its text. */
@Composable
fun UpdateDialogText(state: UpdateState?, part: Int) {
    if (part == 0) {
        Text(
            when (state) {
                is UpdateAvailable -> "\u53d1\u73b0\u65b0\u7248\u672c v" + state.info.versionName
                is Downloading -> "\u6b63\u5728\u4e0b\u8f7d"
                is Ready -> "\u4e0b\u8f7d\u5b8c\u6210"
                is Failed -> "\u66f4\u65b0\u5931\u8d25"
                else -> "\u68c0\u67e5\u66f4\u65b0"
            }
        )
        return
    }
    when (state) {
        is UpdateAvailable -> Text(state.info.notes.ifBlank { "\u4ece\u5b98\u7f51\u4e0b\u8f7d\u6700\u65b0\u7248\u672c\u5e76\u76f4\u63a5\u5b89\u88c5" })
        is Downloading -> Column {
            // An unknown total (-1) shows an indeterminate bar.
            if (state.total > 0) {
                LinearProgressIndicator({ (state.loaded.toFloat() / state.total).coerceIn(0f, 1f) }, Modifier.fillMaxWidth())
            } else {
                LinearProgressIndicator(Modifier.fillMaxWidth())
            }
            Spacer(Modifier.height(8.dp))
            Text(ChatUtils.formatBytes(state.loaded) + if (state.total > 0) " / " + ChatUtils.formatBytes(state.total) else "")
        }
        is Ready -> Text("\u5b89\u88c5\u5305\u5df2\u4e0b\u8f7d\u5b8c\u6210\uff0c\u70b9\u300c\u5b89\u88c5\u300d\u5373\u53ef\u66f4\u65b0")
        is Failed -> Text(state.message)
        else -> Text("\u6b63\u5728\u68c0\u67e5\u6700\u65b0\u7248\u672c\u2026")
    }
}
