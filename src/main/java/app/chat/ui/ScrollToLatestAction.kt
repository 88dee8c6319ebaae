/*
 * Jumps the chat list to its last message when auto-scroll is on.
 */
package app.chat.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import com.sybeto.app.data.db.MessageEntity
import kotlinx.coroutines.CoroutineScope

internal class ScrollToLatestAction(
    private val items: List<MessageEntity>,
    private val listState: LazyListState,
    private val autoScrollEnabled: State<Boolean>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // An empty list is skipped because its lastIndex is -1.
        if (items.isNotEmpty() && autoScrollEnabled.value) {
            listState.scrollToItem(items.lastIndex)
        }
    }
}
