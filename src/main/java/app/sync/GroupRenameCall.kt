/*
 * Invoking sends the stored group id and new name as one API request.
 */
package app.sync

import com.sybeto.app.data.api.GroupRenameRequest

class GroupRenameCall(private val repository: ChatRepository, private val groupId: Int, private val name: String) {
    suspend operator fun invoke() = repository.apiService.groupRename(GroupRenameRequest(groupId, name))
}
