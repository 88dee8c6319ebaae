/*
 * Wraps one group message as a list entry, printed as Msg(m=...).
 */
package app.group.ui

import com.sybeto.app.data.db.GroupMessageEntity

data class MessageItem(val message: GroupMessageEntity) : GroupListItem {
    override fun toString(): String = "Msg(m=$message)"
}
