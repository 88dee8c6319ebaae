package app.chat.ui

/**
 * One row of the chat list: a time header (Timestamp) or a message (MessageHolder). Not sealed: javac
 * refuses the Java Timestamp as a subclass of a Kotlin sealed type (PermittedSubclasses, JVM 17).
 */
interface ChatEvent

typealias ChatListItem = ChatEvent
typealias ChatTimeItem = Timestamp
typealias ChatMessageItem = MessageHolder
