package app.group.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.media.MediaCache
import com.sybeto.app.data.db.GroupMessageEntity
import java.io.File

/**
 * Uses the message's local file when it exists, otherwise downloads the media,
 * and publishes the file to [fileState].
 */
internal class ResolveMediaFileTask(
    private val entity: GroupMessageEntity,
    private val context: Context,
    private val fileState: MutableState<File?>,
) {
    suspend operator fun invoke() {
        var f: File? = null
        val local = entity.localPath
        if (local != null) {
            val file = File(local)
            // A stale path whose file is gone falls through to the download.
            if (file.exists()) f = file
        }
        if (f == null) f = entity.mediaUrl?.let { MediaCache.download(context, it) }
        // When the download gives null, fileState keeps its previous value.
        if (f != null) fileState.value = f
    }
}
