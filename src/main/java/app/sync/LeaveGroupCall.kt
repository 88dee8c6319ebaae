/*
 * Sends a leave request for the given group id and returns the API response as is.
 */
package app.sync

import com.sybeto.app.data.api.GroupIdRequest

class LeaveGroupCall(
  private val repository: ChatRepository,
  private val groupId: Int
) {
  suspend operator fun invoke() =
    repository.apiService.groupLeave(GroupIdRequest(groupId))
}
