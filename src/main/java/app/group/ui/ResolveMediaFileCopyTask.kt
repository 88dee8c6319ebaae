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
internal class ResolveMediaFileCopyTask(
    private val entity: GroupMessageEntity,
    private val context: Context,
    private val fileState: MutableState<File?>,
) {
    suspend operator fun invoke() {
        var f: File? = null
        val local = entity.localPath
        // A null localPath skips the existence check entirely.
        if (local != null) {
            val file = File(local)
            // A path whose file no longer exists counts as absent.
            if (file.exists()) f = file
        }
        if (f == null) {
            // Not available locally: pull it from the server.
            f = entity.mediaUrl?.let { MediaCache.download(context, it) }
        }
        // A null download result leaves fileState holding its previous value.
        if (f != null) fileState.value = f
    }
}
