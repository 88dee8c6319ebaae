package screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import app.chat.ui.openExternalFile
import app.chat.ui2.TextFilePreviewDialog
import app.media.MimeTypes
import app.media.TextFileTypes
import java.io.File

/** A chat file under its own name: text files open in the in-app preview, others in another app by their content type. */
@Composable
fun FilePreviewDialog(file: File, fileName: String, onDismiss: () -> Unit) {
    val mimeType = MimeTypes.getMimeType(fileName)
    if (mimeType.startsWith("text/") || TextFileTypes.isTextFile(file.name)) {
        TextFilePreviewDialog(file, fileName, onDismiss)
    } else {
        val context = LocalContext.current
        LaunchedEffect(file) {
            openExternalFile(context, file, mimeType)
            onDismiss()
        }
    }
}
