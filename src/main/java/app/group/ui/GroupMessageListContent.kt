package app.group.ui

import androidx.compose.foundation.lazy.LazyListScope
import app.chat.ui3.ChatUiUtils
import com.sybeto.app.data.db.GroupMessageEntity

/**
 * Fills a LazyColumn with date separators and message bubbles, one row per entry in items.
 */
private class GroupMessageListContent(
    private val items: List<GroupListItem>,
    private val selectedIndex: Int,
    private val members: List<GroupMember>,
    private val memberCount: Int,
    private val senderNameLookup: (Int?) -> String?,
    private val isMine: Boolean,
    private val selectedIds: Set<Long>,
    private val onAvatarClick: (MessageItem) -> Unit,
    private val onLongPress: (GroupMessageEntity) -> Unit,
    private val onRetry: (GroupMessageEntity) -> Unit,
    private val onLinkClick: (String) -> Unit,
    private val onImageClick: (String) -> Unit,
    private val onMenuAction: (GroupMessageEntity, MessageGroupAction) -> Unit,
    private val onAvatarLongPress: (GroupMember) -> Unit,
    private val onMessageTap: (GroupMessageEntity, MessageGroupAction) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // Keys must be unique, so two separators with the same timestamp or a repeated localId
        // would make LazyColumn throw. Rows are grouped by item class for composition reuse.
        lazyColumn.items(
            count = items.size,
            key = { index ->
                items[index].let { item ->
                    when (item) {
                            is TimeValue -> "time_${item.timestamp}"
                        is MessageItem -> "msg_${item.message.localId}"
                    }
                }
            },
            contentType = { index -> items[index]::class.hashCode() }
        ) { index ->
            when (val item = items[index]) {
                    is TimeValue -> {
                ChatUiUtils.DateSeparator(item.timestamp)
                    }
                is MessageItem -> {
                // senderId may be null, and the lookup then decides which name, if any, to show.
                val senderName = senderNameLookup(item.message.senderId)
                // Selection is tracked by localId, the same id used in the row key.
                val isSelected = selectedIds.contains(item.message.localId)
                ChatUiUtils.MessageBubble(
                    item.message,
                    selectedIndex,
                    members,
                    memberCount,
                    senderName,
                    isMine,
                    isSelected,
                    { onAvatarClick(item) },
                    onLongPress,
                    onRetry,
                    onLinkClick,
                    onImageClick,
                    onMenuAction,
                    onAvatarLongPress,
                    onMessageTap
                )
                    }
            }
        }
    }
}
