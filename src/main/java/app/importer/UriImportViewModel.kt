/*
 * Copies a document picked by URI into the app cache on the IO dispatcher and publishes the copy,
 * or null on any failure, through imported.
 */
package app.importer

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

/** Copies a picked document into cacheDir/import; the copy (or null on failure) lands in imported. */
class UriImportViewModel(app: Application) : AndroidViewModel(app) {
    val imported = MutableStateFlow<File?>(null)

    suspend fun onUriPicked(uri: Uri) {
        val app = getApplication<Application>()
        imported.value = withContext(Dispatchers.IO) {
            runCatching {
                val dir = File(app.cacheDir, "import").apply { if (!isDirectory) mkdirs() }
                // Only the text after the last slash is kept, so a segment "docs/a.pdf" gives
                // "a.pdf". Without a segment, a millisecond timestamp names the file, and an
                // earlier copy of the same name is overwritten.
                val out = File(dir, uri.lastPathSegment?.substringAfterLast('/') ?: "import_${System.currentTimeMillis()}")
                // A null stream fails the !! check. Any failure deletes the partial copy and
                // rethrows, so the outer getOrNull turns it into null.
                runCatching { app.contentResolver.openInputStream(uri)!!.use { input -> out.outputStream().use { input.copyTo(it) } } }
                    .onFailure { out.delete() }.getOrThrow()
                out
            }.getOrNull()
        }
    }
}
