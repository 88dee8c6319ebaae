package app.sync

import com.sybeto.app.data.api.executeRequest

/** The ids of the users I have blocked (users/blocked); empty on failure. */
class UserIdsFetch(private val repository: ChatRepository) {
    suspend operator fun invoke(): Set<Int> {
        val response = runCatching { executeRequest { repository.apiService.blockedUsers(emptyMap()) } }.getOrNull()
        if (response == null || !response.ok) return emptySet()
        return response.users.map { it.id }.toSet()
    }
}

/** Reloads the blocked list into [ChatRepository.blockedIds]; a failure keeps the old one. */
class RefreshBlock(private val repository: ChatRepository) {
    suspend operator fun invoke() {
        val response = runCatching { executeRequest { repository.apiService.blockedUsers(emptyMap()) } }.getOrNull()
        if (response != null && response.ok) repository.blockedIds.value = response.users.map { it.id }.toSet()
    }
}
