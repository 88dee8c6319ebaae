/*
 * Shows a full-screen text view of an opened file, with a top bar holding a close button, the
 * file's name, size and line count, and an action that hands the file to another app. The caller
 * supplies both content and lines. Content only picks the state: null while opening, empty for an
 * empty file. The rows come from lines, and listState holds the scroll position. openWithOtherApp
 * builds a FileProvider URI and a view intent with read permission, then opens a chooser.
 */
package app.preview

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.Accent
import app.theme.TextSecondary
import java.io.File

/**
 * Reads nothing from the file but its length, which is converted with toInt before formatFileSize
 * gets it; everything else comes from the parameters.
 */
@Composable
fun FileOpenContent(
    content: String?,
    listState: LazyListState,
    lines: List<String>,
    onClose: () -> Unit,
    context: Context,
    file: File,
    fileName: String
) {
    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.surface) {
        Column(Modifier.fillMaxSize()) {
            // 顶部栏
            Row(
                Modifier.fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surface)
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The 28 dp size comes before clickable and the 2 dp padding after it, so the
                // whole 28 dp box takes taps while the icon is drawn inset.
                Icon(
                    Icons.Default.Close,
                    contentDescription = "关闭",
                    modifier = Modifier.size(28.dp).clickable(onClick = onClose).padding(2.dp),
                    tint = MaterialTheme.colorScheme.onSurface
                )

                Spacer(Modifier.width(10.dp))

                // 文件信息
                Column(Modifier.weight(1f)) {
                    Text(
                        fileName,
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 1
                    )
                    // Shows the formatted size, a dot and lines.size followed by the character for
                    // lines; a 3-entry list shows 3 after the dot.
                    Text(
                        "${formatFileSize(file.length().toInt())} · ${lines.size} 行",
                        color = TextSecondary,
                        fontSize = 11.sp
                    )
                }

                // Tapping passes the same file and name shown in this bar to openWithOtherApp.
                Text(
                    "用其它应用打开",
                    modifier = Modifier.clickable { openWithOtherApp(context, file, fileName) }.padding(6.dp),
                    color = Accent,
                    fontSize = 13.sp
                )
            }

            HorizontalDivider(thickness = 0.5.dp, color = MaterialTheme.colorScheme.outlineVariant)

            // 内容
            when {
                // The branch is chosen from content alone, so non-empty content with an empty
                // lines list shows an empty list rather than either message.
                content == null -> {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Text("正在打开…", color = TextSecondary, fontSize = 13.sp)
                    }
                }
                content.isEmpty() -> {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Text("空文件", color = TextSecondary, fontSize = 13.sp)
                    }
                }
                else -> {
                    // Scroll position lives in the caller's listState, not in this composable.
                    LazyColumn(
                        Modifier.fillMaxSize()
                            .background(MaterialTheme.colorScheme.surface)
                            .padding(horizontal = 10.dp, vertical = 6.dp),
                        state = listState
                    ) {
                        // One Text row for each entry of lines, with no keys, so rows are
                        // identified by position.
                        items(lines) { line ->
                            Text(line, fontSize = 12.sp, modifier = Modifier.fillMaxWidth().padding(1.dp, 0.dp))
                        }
                    }
                }
            }
        }
    }
}

/** Offers the file to other apps through the app's FileProvider; nothing happens if none can open it. */
fun openWithOtherApp(context: Context, file: File, fileName: String) {
    // The authority is the package name plus .fileprovider; FileProvider throws
    // IllegalArgumentException when the file is outside the paths configured for that provider.
    val uri = androidx.core.content.FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
    val extension = fileName.substringAfterLast('.', "").lowercase()
    val mime = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "*/*"
    // The read-URI flag lets the app chosen from the chooser read the content URI.
    val intent = android.content.Intent(android.content.Intent.ACTION_VIEW)
        .setDataAndType(uri, mime)
        .addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
    // Any failure to start the chooser, such as no matching activity, is swallowed; the new-task
    // flag lets a non-Activity context start it.
    runCatching {
        context.startActivity(
            android.content.Intent.createChooser(intent, "用其它应用打开")
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
