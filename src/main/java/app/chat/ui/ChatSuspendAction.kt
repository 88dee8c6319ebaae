/*
 * Scrolls the message list, with animation, to one fixed item index when launched as a coroutine
 * block.
 */
package app.chat.ui

import androidx.compose.foundation.lazy.LazyListState

import kotlinx.coroutines.CoroutineScope

/** 将消息列表滚动到指定位置 */
class ChatSuspendAction(
    private val listState: LazyListState,
    private val index: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        listState.animateScrollToItem(index)
    }
}
