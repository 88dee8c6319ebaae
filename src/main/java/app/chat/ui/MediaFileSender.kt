/*
 * Waits for MediaCache to provide the message's media file, then hands it to onResult with a
 * caption; when the cache yields null, onResult is not called.
 */
package app.chat.ui

import android.content.Context
import app.media.MediaCache
import com.sybeto.app.data.db.MessageEntity
import java.io.File
import kotlinx.coroutines.CoroutineScope

// 下载消息的媒体文件，连同说明文字（为空白时用“文件”）交给回调
class MediaFileSender(
    private val context: Context,
    private val message: MessageEntity,
    private val onResult: (File, String) -> Unit,
) {
    suspend fun send(scope: CoroutineScope) {
        val file = MediaCache.await(
            context = context,
            url = message.mediaUrl
        ) ?: return

        val text = message.text
            ?.takeIf { it.isNotBlank() }
            ?: "\u6587\u4EF6" // 文件

        onResult(file, text)
    }
}
