/*
 * Waits for the message's cached media file and passes it to onSaved, named by the message text or
 * 文件 when that is blank; a null file skips the callback.
 */
package app.group.ui

import android.content.Context
import app.media.MediaCache
import com.sybeto.app.data.db.GroupMessageEntity
import java.io.File

internal class MediaFileSaver(
    private val context: Context,
    private val entity: GroupMessageEntity,
    private val onSaved: (File, String) -> Unit
) {
    suspend operator fun invoke() {
        val file = MediaCache.await(context, entity.mediaUrl) ?: return
        val name = entity.text?.takeIf { it.isNotBlank() } ?: "文件"
        onSaved(file, name)
    }
}
