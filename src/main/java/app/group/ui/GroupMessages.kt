package app.group.ui

import android.content.Context
import androidx.compose.runtime.Composable
import app.chat.ui.FileBubble
import app.chat.ui.ImageBubble
import app.chat.ui.TextBubble
import app.chat.ui.VideoBubble
import app.chat.ui.VoiceContent
import androidx.compose.runtime.mutableStateOf
import com.sybeto.app.data.db.GroupMessageEntity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The bubble of one group message, by its type. */
@Composable
fun GroupMessageBubble(entity: GroupMessageEntity, fromMe: Boolean) {
    when (entity.type) {
        "image" -> ImageBubble(entity, fromMe)
        "video" -> VideoBubble(entity, fromMe)
        "audio" -> VoiceContent(entity, fromMe)
        "file" -> FileBubble(entity, fromMe)
        else -> TextBubble(entity, fromMe) {}
    }
}

/**
 * Opens a tapped message: an image or video from its local file or a download, a file through [onOpenFile],
 * a voice message plays. Other types do nothing.
 */
fun openGroupMessage(
    entity: GroupMessageEntity,
    onOpenImage: (File) -> Unit,
    onOpenVideo: (File) -> Unit,
    context: Context,
    scope: CoroutineScope,
    onOpenFile: (File, String) -> Unit,
) {
    val onImage: (GroupMessageEntity) -> Any = { m -> scope.launch { mutableStateOf<File?>(null).also { ResolveMediaFileTask(m, context, it)() }.value?.let(onOpenImage) } }
    val onVideo: (GroupMessageEntity) -> Any = { m -> scope.launch { mutableStateOf<File?>(null).also { ResolveMediaFileCopyTask(m, context, it)() }.value?.let(onOpenVideo) } }
    ActionRunner(entity, onImage, onVideo, context, scope, onOpenFile, 0)()
}
