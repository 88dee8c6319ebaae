package app.chat.ui

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.core.content.FileProvider
import app.media.MediaCache
import com.sybeto.app.data.db.MessageEntity
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A new file for the camera photo in cacheDir/camera; its path goes to cameraPath, its content Uri is returned. */
fun createCameraUri(context: Context, cameraPath: MutableState<String?>): Uri {
    val dir = File(context.cacheDir, "camera").apply { if (!isDirectory) mkdirs() }
    val file = File(dir, "photo_${System.currentTimeMillis()}.jpg")
    cameraPath.value = file.absolutePath
    return FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
}

/** The message's details (type, time, size, server id); closed only through onDismiss. */
@Composable
fun MessageDetailDialog(message: MessageEntity, onDismiss: () -> Unit, modifier: Modifier?) {
    val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(message.ts))
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("关闭") } },
        modifier = modifier ?: Modifier,
        title = { Text("消息详情") },
        text = {
            Text("类型：${message.type}\n时间：$time\n大小：${message.mediaSize}\n消息编号：${message.serverId}")
        },
    )
}

/**
 * Saves a message's image, video, voice or file (downloaded into the cache first) to the phone's
 * Downloads under [name], or under the cached file's name when [name] is blank; before Android 10
 * into the app's own Download folder. Returns whether it was written.
 */
suspend fun saveMedia(context: Context, url: String?, name: String?): Boolean {
    val file = MediaCache.await(context, url) ?: return false
    val fileName = name?.takeIf { it.isNotBlank() } ?: file.name
    return withContext(Dispatchers.IO) {
        runCatching {
            val out = if (Build.VERSION.SDK_INT >= 29) {
                val values = ContentValues().apply { put(MediaStore.Downloads.DISPLAY_NAME, fileName) }
                context.contentResolver.run { openOutputStream(insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)!!)!! }
            } else File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName).outputStream()
            out.use { file.inputStream().use { input -> input.copyTo(it) } }
        }.isSuccess
    }
}

/** A message's id in the chat list and its selection: the local id. */
val MessageEntity.id: Long
    get() = localId
