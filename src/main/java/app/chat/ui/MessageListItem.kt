package app.chat.ui

import com.sybeto.app.data.db.MessageEntity

// One row of the private chat list goes by several names: a time header is a Timestamp, a message
// row a MessageHolder, and both are a ChatEvent (ChatListItem).
typealias TimeItem = Timestamp
typealias MessageItem = MessageHolder
typealias MessageListItem = MessageHolder
typealias MessageDisplay = ChatEvent

val Timestamp.time: Long get() = ts
val Timestamp.millis: Long get() = ts
val MessageHolder.message: MessageEntity get() = m
val MessageHolder.entity: MessageEntity get() = m
