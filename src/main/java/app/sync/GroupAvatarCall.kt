/*
 * Invoking sends the stored group id and avatar string as one API request.
 */
package app.sync

import com.sybeto.app.data.api.GroupAvatarRequest

class GroupAvatarCall(private val repository: ChatRepository, private val groupId: Int, private val avatar: String) {
    suspend operator fun invoke() = repository.apiService.groupAvatar(GroupAvatarRequest(groupId, avatar))
}
