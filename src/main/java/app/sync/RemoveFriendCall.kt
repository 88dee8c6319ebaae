/*
 * Sends a remove-friend request that wraps the friend id in AddFriendRequest, and returns the raw
 * response.
 */
package app.sync

import com.sybeto.app.data.api.AddFriendRequest

class RemoveFriendCall(
  private val repository: ChatRepository,
  private val friendId: Int
) {
  suspend operator fun invoke() =
    repository.apiService.removeFriend(AddFriendRequest(friendId))
}
