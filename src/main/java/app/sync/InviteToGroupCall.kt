/*
 * Sends a single invite request that carries the group id and every listed user id, and returns
 * the API response as is.
 */
package app.sync

import com.sybeto.app.data.api.GroupInviteRequest

class InviteToGroupCall(
  private val repository: ChatRepository,
  private val groupId: Int,
  private val userIds: List<Int>
) {
  suspend operator fun invoke() =
    repository.apiService.groupInvite(GroupInviteRequest(groupId, userIds))
}
