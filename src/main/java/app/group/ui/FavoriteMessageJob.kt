/*
 * Toggles the favorite state of one group message on the IO dispatcher by passing the message's
 * fields to ToggleFavorite. It then reports the outcome through the view model's errorState: the
 * text in the result's second element, or a fixed success message when that is null.
 */
package app.group.ui

import app.sync.ToggleFavorite
import com.sybeto.app.data.db.GroupMessageEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FavoriteMessageJob(
    private val viewModel: GroupChatViewModel2,
    private val message: GroupMessageEntity,
) {
    suspend operator fun invoke() {
        val result = withContext(Dispatchers.IO) {
            ToggleFavorite(
                viewModel.repository,
                localId = message.localId, favorited = message.favorited, favId = message.favId,
                msgType = if (message.type == "text") "text" else message.type,
                text = message.text,
                mediaUrl = if (message.type == "text") null else message.mediaUrl,
                mediaThumb = message.mediaThumb, mediaSize = message.mediaSize,
                mediaDuration = message.duration, mediaWidth = message.width,
                mediaHeight = message.height, isGroup = true,
            ).invoke()
        }
        viewModel.errorState.value = result.second ?: "已收藏"
    }
}
