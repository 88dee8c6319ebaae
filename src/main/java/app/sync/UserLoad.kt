/*
 * Loads one user's profile, returning the user from the reply.
 */
package app.sync

import com.sybeto.app.data.api.IdRequest
import com.sybeto.app.data.api.UserDto
import com.sybeto.app.data.api.executeRequest

/** users/get: the profile of one user; a failure throws. */
class UserLoad(private val repository: ChatRepository, private val userId: Int) {
    suspend operator fun invoke(): UserDto {
        val response = executeRequest { repository.apiService.user(IdRequest(userId)) }
        // Throws with the server's error text, or with a generic message when the reply carries
        // none.
        if (!response.ok) throw IllegalStateException(response.error ?: "加载失败")
        return response.user
    }
}
