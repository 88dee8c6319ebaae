/*
 * Adds one lazy-list row per entry of items. TimeValue entries draw a time header, MessageItem
 * entries draw group message content, and any other entry draws nothing. Row keys come from the
 * timestamp or the message localId, so rows keep their identity when the list changes; other
 * entries fall back to their index.
 */
package app.group.ui

import androidx.compose.foundation.lazy.LazyListScope
import app.chat.ui3.ChatUiUtils
import com.sybeto.app.data.db.GroupMemberEntity
import com.sybeto.app.data.db.GroupMessageEntity
import androidx.compose.ui.geometry.Rect
import java.io.File

fun LazyListScope.groupMessageItems(
    items: List<Any>,
    selectedIndex: Int,
    members: List<GroupMemberEntity>,
    memberCount: Int,
    senderNameLookup: (Int) -> String,
    isMine: Boolean,
    selectedIds: Set<Long>,
    onAvatarClick: (GroupMessageEntity) -> Unit,
    onLongPress: (Int) -> Unit,
    onRetry: (Int) -> Unit,
    onLinkClick: (File) -> Unit,
    onImageClick: (File) -> Unit,
    onMenuAction: (File, String) -> Unit,
    onAvatarLongPress: (GroupMessageEntity) -> Unit,
    onMessageTap: (GroupMessageEntity, Rect) -> Unit,
) {
    val lazyColumn = this
    run {
        // contentType is the hash of the entry's runtime class, so rows are reused only among rows
        // of the same kind.
        lazyColumn.items(
            count = items.size,
            key = { index ->
                items[index].let { item ->
                    when (item) {
                            is TimeValue -> "time_${item.ts}"
                        is MessageItem -> "msg_${item.message.localId}"
                        else -> "item_$index"
                    }
                }
            },
            contentType = { index -> items[index]::class.hashCode() }
        ) { index ->
            when (val item = items[index]) {
                    is TimeValue -> {
                ChatUiUtils.TimeHeader(item.ts)
                    }
                is MessageItem -> {
                // The lookup decides which name, if any, to show for the sender.
                val senderName = senderNameLookup(item.message.senderId)
                // A row is selected when its localId is in selectedIds; for example, localId 42
                // with selectedIds {42} gives true.
                val isSelected = selectedIds.contains(item.message.localId)
                // Only the avatar click is wrapped to bind this row's message; the other callbacks
                // pass through unchanged.
                ChatUiUtils.GroupMessageContent(
                    item.message,
                    selectedIndex,
                    members,
                    memberCount,
                    senderName,
                    isMine,
                    isSelected,
                    { onAvatarClick(item.message) },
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
