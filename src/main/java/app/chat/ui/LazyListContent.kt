/*
 * Fills a lazy list scope with one MessageItem per message, keyed by message id. Every row gets
 * the same self identity, selectable flag and callbacks, and is marked selected when its id is in
 * selectedIds.
 */
package app.chat.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

import com.sybeto.app.data.db.MessageEntity

/** LazyColumn 的消息列表内容，仅可见项参与组合。 */
class LazyListContent(
    private val items: List<MessageEntity>,
    private val selfId: String,
    private val selfName: String,
    private val selectable: Boolean,
    private val selectedIds: Set<Int>,
    private val onItemClick: (MessageEntity) -> Unit,
    private val onItemLongClick: (MessageEntity) -> Unit,
    private val onItemSwipe: (MessageEntity) -> Unit,
    private val onItemDrag: (MessageEntity) -> Unit,
    private val onItemDrop: (MessageEntity) -> Unit,
    private val onHeaderClick: (MessageEntity, MessageEntity?) -> Unit,
    private val onFooterClick: (MessageEntity) -> Unit,
    private val onRefresh: (String, String?) -> Unit,
    private val onLoadMore: (String) -> Unit
) : (LazyListScope) -> Unit {

    /**
     * Called by the lazy list with its scope to declare all rows at once; nothing is composed
     * until rows are needed.
     */
    override fun invoke(lazyListScope: LazyListScope) {
        // Keying by id keeps each row's remembered state with its message when items are inserted
        // or reordered; two messages with the same id would make the lazy list throw. An empty
        // selectedIds marks no row as selected.
        lazyListScope.items(items, key = { it.id }) { message ->
            MessageItem(
                message = message,
                selfId = selfId,
                selfName = selfName,
                selectable = selectable,
                selected = message.id in selectedIds,
                onClick = onItemClick,
                onLongClick = onItemLongClick,
                onSwipe = onItemSwipe,
                onDrag = onItemDrag,
                onDrop = onItemDrop,
                onHeaderClick = onHeaderClick,
                onFooterClick = onFooterClick,
                onRefresh = onRefresh,
                onLoadMore = onLoadMore
            )
        }
    }
}
