package app.chat.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.group.ui.GroupChatViewModel
import app.group.ui.MentionController
import app.screens.ListComposables
import app.screens.ListScreenState
import com.sybeto.app.data.api.AdminGroupDto
import com.sybeto.app.data.db.FriendDao_Impl
import com.sybeto.app.data.db.GroupDao_Impl
import com.sybeto.app.data.db.MessageEntity
import com.sybeto.app.data.db.UserDao_Impl
import com.sybeto.app.overlay.FloatingReplyService
import java.util.ArrayList

/**
 * One callback class for many call sites. kind chooses how primary, secondary and the argument are
 * cast and used.
 */
class ChatCallbacks(
    @JvmField val primary: Any?,
    @JvmField val kind: Int,
    @JvmField val secondary: Any?,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                (primary as Function0<Any?>).invoke()
                // A null controller only skips its a() call. The primary callback has already run.
                val controller = secondary as SoftwareKeyboardController?
                if (controller != null) {
                    controller.hide()
                }
                return Unit
            }
            1 -> {
                val emoji = p1 as String
                // The emoji is appended to the current text and the whole string is passed on, so
                // "hi" plus an emoji becomes "hi" followed by that emoji.
                val updated = (secondary as String) + emoji
                (primary as Function1<Any?, Any?>).invoke(updated)
                return Unit
            }
            2 -> {
                val bounds = p1 as Rect
                (primary as Function2<Any?, Any?, Any?>).invoke(secondary as MessageEntity, bounds)
                return Unit
            }
            3 -> {
                val ids = p1 as List<*>
                val viewModel = primary as GroupChatViewModel
                // An empty selection starts no action, but the dialog flag is cleared in both
                // cases.
                if (!ids.isEmpty()) {
                    viewModel.invite(ids.map { (it as Number).toInt() }.toSet())
                }
                (secondary as MutableState<Boolean>).value = false
                return Unit
            }
            4 -> {
                val index = p1 as Int
                val mentions = primary as MentionController
                mentions.selectMember(index)
                val input = secondary as MutableState<Any?>
                // The trailing space separates the mention from the text typed after it.
                input.value = (input.value as String) + "@" + mentions.memberDisplayName(index) + " "
                return Unit
            }
            5 -> {
                val scope = p1 as LazyListScope
                val keyFunction = ItemKeyFunction(16)
                val items = primary as ArrayList<*>
                val size = items.size
                val key = { index: Int -> keyFunction(items[index])!! }
                val contentType = ListIndexLambda(1, items)
                val content = ListItemContent(items, secondary, 1)
                // Item count, key and content type are all derived from the same list, so they
                // stay in step.
                scope.items(size, key, contentType) { index -> content(this, index) }
                return Unit
            }
            11 -> {
                // Toggle between the expanded and the compact window layout.
                val expanded = secondary as MutableState<Boolean>
                // The flag is flipped first, and the new value decides which bounds apply.
                expanded.value = !(expanded.value as Boolean)
                val isExpanded = expanded.value as Boolean
                val service = primary as FloatingReplyService
                if (isExpanded) {
                    // With a screen height of 2000 the expanded window starts at 160 with 1720 as
                    // the last argument and spans the full display width.
                    service.setWindowBounds(0, (service.screenHeight() * 0.08f).toInt(), service.resources.displayMetrics.widthPixels, (service.screenHeight() * 0.86f).toInt())
                } else {
                    val chatWidth = service.windowWidth()
                    // The compact window is centred horizontally. A 1080 display with a 900 window
                    // gives x = 90, and a height of 2000 gives 240 and 1240.
                    service.setWindowBounds(((service.resources.displayMetrics.widthPixels - chatWidth) / 2.0f).toInt(), (service.screenHeight() * 0.12f).toInt(), service.windowWidth(), (service.screenHeight() * 0.62f).toInt())
                }
                return Unit
            }
            else -> {
                val scope = p1 as LazyListScope
                val items = primary as List<*>
                val size = items.size
                val key = { index: Int -> (items[index] as AdminGroupDto).id }
                val contentType = ItemTypeFunction(12, items)
                val content = ListItemContent(items, secondary as ListScreenState, 2)
                scope.items(size, key, contentType) { index -> content(this, index) }
                // The footer is added after all list items, so it always comes last.
                scope.item(content = ListComposables.footerItem)
                return Unit
            }
        }
    }
}
