/*
 * Runs one of several single-argument callbacks, chosen by kind, using two captured values held in
 * primary and secondary. Each branch casts primary, secondary and p1 to the types it expects. The
 * caller must pair each kind with matching objects, because a mismatch throws ClassCastException
 * when the callback fires. The branches cover chat input edits, a group invite, feeding items to a
 * scope with key and content-type functions, DAO list transactions, and toggling a floating reply
 * window between two sizes.
 */
package app.chat.ui

import app.group.ui.GroupChatViewModel
import app.group.ui.InviteMembersTask
import app.group.ui.MentionController
import app.screens.ListComposables
import app.screens.ListScreenState
import com.sybeto.app.data.db.FriendDao_Impl
import com.sybeto.app.data.db.GroupDao_Impl
import com.sybeto.app.data.db.MessageEntity
import com.sybeto.app.data.db.UserDao_Impl
import com.sybeto.app.overlay.FloatingReplyService
import java.util.ArrayList

class ChatCallbacks(
    @JvmField val primary: Any?,
    @JvmField val kind: Int,
    @JvmField val secondary: Any?,
) : Function1<Any?, Any?> {
    /**
     * Every branch returns Unit except kinds 6 to 8, which return whatever the DAO's
     * runListTransaction returns.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            // The captured action runs first, then a() on the controller; a null secondary only
            // skips the second step.
            0 -> {
                (primary as Function0<Any?>).invoke()
                val controller = secondary as A0.s1_2?
                if (controller != null) {
                    (controller as A0.O0_2).a()
                }
                return Unit
            }
            1 -> {
                val emoji = p1 as String
                // Appends the emoji to the text captured when this callback was built, not to any
                // later text; for example "hi" plus "!" forwards "hi!".
                val updated = (secondary as String) + emoji
                (primary as Function1<Any?, Any?>).invoke(updated)
                return Unit
            }
            2 -> {
                val bounds = p1 as g0.g_2
                (primary as Function2<Any?, Any?, Any?>).invoke(secondary as MessageEntity, bounds)
                return Unit
            }
            3 -> {
                val ids = p1 as List<*>
                val viewModel = primary as GroupChatViewModel
                // An empty selection starts no invite, but the holder in secondary is set to false
                // either way.
                if (!ids.isEmpty()) {
                    viewModel.runAction("\u9080\u8bf7\u6210\u5458", InviteMembersTask(viewModel, ids, null))
                }
                (secondary as O.a0_2).value = false
                return Unit
            }
            4 -> {
                val index = p1 as Int
                val mentions = primary as MentionController
                // Selects the member first, then appends "@name " to the input; for example, input
                // "hi " and name Ann give "hi @Ann ".
                mentions.selectMember(index)
                val input = secondary as O.a0_2
                input.value = (input.value as String) + "@" + mentions.memberDisplayName(index) + " "
                return Unit
            }
            5 -> {
                val scope = p1 as w.j_2
                val keyFunction = ItemKeyFunction(16)
                val items = primary as ArrayList<*>
                val size = items.size
                val key = A0.m0_2(keyFunction, 23, items)
                val contentType = C.f_2(1, items)
                val content = ListItemContent(items, secondary as O.a0_2, 1)
                // Passes the item count, the key and content-type functions and the per-item
                // content to scope.O.
                scope.O(size, key, contentType, W.a_2(-632812321, content, true))
                return Unit
            }
            6 -> {
                // Kinds 6 to 8 differ only in which DAO receives the captured list and p1, and
                // they return its result unchanged.
                return FriendDao_Impl.runListTransaction(primary as FriendDao_Impl, secondary as List<*>, p1 as O3.d_2)
            }
            7 -> {
                return GroupDao_Impl.runListTransaction(primary as GroupDao_Impl, secondary as List<*>, p1 as O3.d_2)
            }
            8 -> {
                return UserDao_Impl.runListTransaction(primary as UserDao_Impl, secondary as List<*>, p1 as O3.d_2)
            }
            9 -> {
                (primary as j4.d_2).k.removeCallbacks(secondary as O4.y_2)
                return Unit
            }
            10 -> {
                val owner = (secondary as q4.b_2).j
                (primary as q4.c_2).f(owner)
                return Unit
            }
            11 -> {
                // Toggle between the expanded and the compact window layout.
                val expanded = secondary as O.a0_2
                // Flips the flag before reading it back, so isExpanded holds the new state.
                expanded.value = !(expanded.value as Boolean)
                val isExpanded = expanded.value as Boolean
                val service = primary as FloatingReplyService
                if (isExpanded) {
                    // The expanded bounds are 0, 8% of screenHeight(), the full display width and
                    // 86% of screenHeight(); a screen height of 2000 gives 0, 160, width, 1720.
                    service.setWindowBounds(0, (service.screenHeight() * 0.08f).toInt(), service.resources.displayMetrics.widthPixels, (service.screenHeight() * 0.86f).toInt())
                } else {
                    val chatWidth = service.windowWidth()
                    // Compact mode centres windowWidth() horizontally: a display width of 1080 and
                    // a chat width of 800 give 140, followed by 12% and 62% of screenHeight().
                    service.setWindowBounds(((service.resources.displayMetrics.widthPixels - chatWidth) / 2.0f).toInt(), (service.screenHeight() * 0.12f).toInt(), service.windowWidth(), (service.screenHeight() * 0.62f).toInt())
                }
                return Unit
            }
            else -> {
                val scope = p1 as w.j_2
                val keyFunction = kotlinx.serialization.json.l_2(25)
                val items = primary as List<*>
                val size = items.size
                val key = s.s1_2(keyFunction, 4, items)
                val contentType = ItemTypeFunction(12, items)
                val content = ListItemContent(items, secondary as ListScreenState, 2)
                scope.O(size, key, contentType, W.a_2(-632812321, content, true))
                // The footer entry is added after all list items.
                w.j_2.N(scope, ListComposables.footerItem)
                return Unit
            }
        }
    }
}
