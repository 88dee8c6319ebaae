package app.chat.ui

/** One row of the chat list: a time header (Timestamp) or a message (MessageHolder). */
sealed interface ChatEvent

typealias ChatListItem = ChatEvent
typealias ChatTimeItem = Timestamp
typealias ChatMessageItem = MessageHolder
