/*
 * Renders one row of a chat lazy list: the display entry at the given index becomes either a
 * timestamp header or a message bubble. The list, search query, selected id, selection set and
 * click handlers are captured once and passed unchanged to each bubble, so one instance serves
 * every row. The index must be within messages, or the lookup throws.
 */
package app.chat.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.sybeto.app.data.db.MessageEntity

internal class MessageItemContent(
    private val messages: List<MessageDisplay>,
    private val searchQuery: String,
    private val selectedId: String,
    private val showAvatar: Boolean,
    private val selectedLocalIds: Set<Long?>,
    private val onClick: (MessageEntity) -> Unit,
    private val onLongClick: (MessageEntity) -> Unit,
    private val onAvatarClick: (String) -> Unit,
    private val onReplyClick: (MessageEntity) -> Unit,
    private val onImageClick: (String) -> Unit,
    private val onRecallClick: (MessageEntity, String) -> Unit,
    private val onDeleteClick: (MessageEntity) -> Unit,
    private val onCopyClick: (MessageEntity, String) -> Unit,
    private val onForwardClick: (MessageEntity) -> Unit
) {
    @Composable
    operator fun invoke(item: LazyItemScope, index: Int) {
        when (val display = messages[index]) {
            is Timestamp -> TimestampHeader(display.millis)
            is MessageHolder -> {
                val message = display.m
                // Selection is by localId membership, so a message whose localId is null counts as
                // selected when the set holds null.
                val isSelected = message.localId in selectedLocalIds
                // Only onClick is bound to this message here; the other handlers take their
                // message or id as a parameter.
                val onItemClick: () -> Unit = { onClick(message) }
                MessageBubble(
                    message = message,
                    searchQuery = searchQuery,
                    selectedId = selectedId,
                    showAvatar = showAvatar,
                    isSelected = isSelected,
                    onClick = onItemClick,
                    onLongClick = onLongClick,
                    onAvatarClick = onAvatarClick,
                    onReplyClick = onReplyClick,
                    onImageClick = onImageClick,
                    onRecallClick = onRecallClick,
                    onDeleteClick = onDeleteClick,
                    onCopyClick = onCopyClick,
                    onForwardClick = onForwardClick
                )
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
