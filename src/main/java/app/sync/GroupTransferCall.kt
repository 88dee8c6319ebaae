/*
 * Sends a transfer request naming a group and a user to the API service and returns the response
 * unchecked.
 */
package app.sync

import com.sybeto.app.data.api.GroupTransferRequest

class GroupTransferCall(
    private val repository: ChatRepository,
    private val groupId: Int,
    private val userId: Int,
) {
    suspend operator fun invoke() =
        repository.apiService.groupTransfer(GroupTransferRequest(groupId, userId))
}
