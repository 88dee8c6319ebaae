/*
 * Each message field is read on the caller's context before the switch, the repository call runs
 * on Dispatchers.IO, and the notice is written back after withContext resumes on the original
 * context.
 */
package app.chat.ui

import app.sync.toggleFavorite
import com.sybeto.app.data.db.MessageEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 收藏/取消收藏一条消息：把 message 实体的字段展开后交给 ToggleFavorite 在 IO 线程执行，
// 再把返回的提示写入 errorMessage；没有提示时显示“已收藏”。文本消息不带 mediaUrl。
class FavoriteMessageCoroutine(
    val viewModel: MediaSendViewModel,
    val message: MessageEntity,
) {
    suspend operator fun invoke() {
        val repository = viewModel.repository
        val localId = message.localId
        val favorited = message.favorited
        val favId = message.favId
        // Both branches yield message.type, so the type is passed through unchanged.
        val type = if (message.type == "text") "text" else message.type
        val text = message.text
        val mediaUrl = if (message.type == "text") null else message.mediaUrl
        val mediaThumb = message.mediaThumb
        val mediaSize = message.mediaSize
        val duration = message.duration
        val width = message.width
        val height = message.height
        val result = withContext(Dispatchers.IO) {
            repository.toggleFavorite(
                favorited, type, text.orEmpty(), mediaUrl.orEmpty(), mediaThumb.orEmpty(), mediaSize, duration, width, height,
                false, localId, favId,
            )
        }
        // Only the second component of the result is used.
        val (_, notice) = result
        val msg = notice ?: "已收藏"
        viewModel.errorMessage.value = msg
    }
}
