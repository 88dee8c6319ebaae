/*
 * Asks the API service to set one member's role in a group and returns the response unchecked.
 */
package app.sync

import com.sybeto.app.data.api.GroupRoleRequest

class GroupRoleCall(
    private val repository: ChatRepository,
    private val groupId: Int,
    private val userId: Int,
    private val role: Int,
) {
    suspend operator fun invoke() =
        repository.apiService.groupSetRole(GroupRoleRequest(groupId, userId, role))
}
