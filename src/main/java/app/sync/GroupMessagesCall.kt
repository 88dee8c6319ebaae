/*
 * Requests the messages of one group through the repository's API service and returns the raw
 * response.
 */
package app.sync

import com.sybeto.app.data.api.GroupMessagesRequest

class GroupMessagesCall(
    private val repository: ChatRepository,
    private val groupId: Int,
) {
    suspend operator fun invoke() = repository.apiService.groupMessages(GroupMessagesRequest(groupId))
}
