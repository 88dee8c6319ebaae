package session

import kotlinx.coroutines.flow.MutableStateFlow

/** The chat open on screen (0 = none): its incoming messages clear the unread count instead of bumping it. */
object ActiveChat {
    val peerId = MutableStateFlow(0)
    val groupId = MutableStateFlow(0)
}
