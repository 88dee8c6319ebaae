/*
 * Wraps one MessageEntity as a ChatListItem and prints it as Msg(m=…).
 */
package app.chat.ui

import com.sybeto.app.data.db.MessageEntity

data class MessageHolder(val m: MessageEntity) : ChatListItem {
    override fun toString(): String = "Msg(m=" + m + ")"
}
