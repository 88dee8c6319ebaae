package app.group.ui

/**
 * One row of the group message list: a time header ([TimeValue]) or a message ([MessageItem]).
 */
sealed interface GroupChatItem

typealias GroupListItem = GroupChatItem

/** The list's time header is TimeValue. */
typealias TimeHeaderItem = TimeValue
