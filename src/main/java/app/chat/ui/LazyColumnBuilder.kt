/*
 * Fills a LazyListScope with rows over items, and switchId chooses the layout. Case 0 emits only
 * the item rows. Case 1 puts a header item before the rows and a footer after them. Any other id
 * adds a different footer. Each case passes items.size, a key lambda, a content-type lambda and a
 * row lambda bound to the shared state. The ListItemLambda variant differs per case.
 */
package app.chat.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.admin.AdminComposableSingletons
import app.admin.AdminItemLambda
import app.common.ItemKeyLambda

class LazyColumnBuilder(
    val items: List<Any?>,
    val state: MutableState<*>,
    val switchId: Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        val scope = p1 as LazyListScope
        when (switchId) {
            0 -> {
                val keySelector = KeySelectorLambda(8)
                val size = items.size
                val key = ItemKeyLambda(keySelector, 8, items)
                val contentType = ListIndexLambda(3, items)
                val itemContent = ListItemLambda(items, state, 0)
                scope.items(size, key, contentType, W.a_2(-632812321, itemContent, true))
            }
            1 -> {
                // The header lambda receives the whole list, not one element.
                val header = AdminItemLambda(0, items)
                scope.item(content = W.a_2(1604231484, header, true))
                val keySelector = kotlinx.serialization.json.l_2(24)
                val size = items.size
                val key = s.s1_2(keySelector, 5, items)
                val contentType = ListIndexLambda(13, items)
                val itemContent = ListItemLambda(items, state, 2)
                scope.items(size, key, contentType, W.a_2(-632812321, itemContent, true))
                // The footer is added after the rows, so it comes last in the list.
                scope.item(content = AdminComposableSingletons.listFooter)
            }
            else -> {
                val keySelector = kotlinx.serialization.json.l_2(26)
                val size = items.size
                val key = s.s1_2(keySelector, 6, items)
                val contentType = ListIndexLambda(14, items)
                val itemContent = ListItemLambda(items, state, 3)
                scope.items(size, key, contentType, W.a_2(-632812321, itemContent, true))
                scope.item(content = AdminComposableSingletons.tipListFooter)
            }
        }
        return Unit
    }
}
