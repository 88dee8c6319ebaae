package app.group.ui

/**
 * One row of the group message list: a time header ([TimeValue]) or a message ([MessageItem]).
 * Not sealed: javac refuses the Java TimeValue as an inheritor of a Kotlin sealed type.
 */
interface GroupChatItem

typealias GroupListItem = GroupChatItem

/** The list's time header is TimeValue. */
typealias TimeHeaderItem = TimeValue
