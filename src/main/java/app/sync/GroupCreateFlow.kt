package app.sync

import com.sybeto.app.data.api.CreateGroupRequest
import com.sybeto.app.data.api.executeRequest

/** groups/create, then the local group list and members; the new group's id, or null on failure. */
class GroupCreateFlow(private val repository: ChatRepository, private val name: String, private val memberIds: List<Int>) {
    suspend operator fun invoke(): Int? {
        val response = runCatching { executeRequest { repository.apiService.groupCreate(CreateGroupRequest(name, memberIds)) } }.getOrNull()
        if (response == null || !response.ok || response.group.id <= 0) return null
        runCatching { repository.refreshGroups() }
        runCatching { repository.refreshGroup(response.group.id) }
        return response.group.id
    }
}
