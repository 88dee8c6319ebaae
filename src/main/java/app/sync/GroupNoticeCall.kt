/*
 * Sends a group's new notice text through the repository's API service and returns the response.
 */
package app.sync

import com.sybeto.app.data.api.GroupNoticeRequest

class GroupNoticeCall(
    private val repository: ChatRepository,
    private val groupId: Int,
    private val notice: String,
) {
    suspend operator fun invoke() =
        repository.apiService.groupNotice(GroupNoticeRequest(groupId, notice))
}
