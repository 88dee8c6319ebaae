/*
 * Sealed, so a when over ListItem can cover every implementation exhaustively.
 */
package app.friend

/**
 * 会话列表项：好友或群聊。
 */
sealed interface ListItem {
    val ts: Long
}
