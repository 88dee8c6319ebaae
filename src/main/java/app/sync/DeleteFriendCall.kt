/*
 * Removes a friend on the server, then deletes that friend and the conversation locally.
 */
package app.sync

import com.sybeto.app.data.api.ApiCall

class DeleteFriendCall(
  private val repository: ChatRepository,
  private val friendId: Int
) {
  suspend operator fun invoke(): Boolean {
    val response = runCatching {
      ApiCall.executeRequest { RemoveFriendCall(repository, friendId)() }
    }.getOrNull()
    // A thrown error or a non-ok response returns false and leaves local data untouched.
    if (response == null) return false
    if (!response.ok) return false
    repository.friendDao.delete(friendId)
    repository.messageDao.deleteConversation(friendId)
    return true
  }
}
