/*
 * Sends a kick request for one user in one group and returns the API response without checking it.
 */
package app.sync

import com.sybeto.app.data.api.GroupKickRequest

class KickFromGroupCall(
  private val repository: ChatRepository,
  private val groupId: Int,
  private val userId: Int
) {
  suspend operator fun invoke() =
    repository.apiService.groupKick(GroupKickRequest(groupId, userId))
}
