/*
 * Searches users on the server and hands the mapped results to userDao.replaceAll, returning true
 * only when the request succeeded.
 */
package app.sync

import com.sybeto.app.data.api.ApiCall
import com.sybeto.app.data.db.UserEntity

class SearchUsersSync(
  private val query: String,
  private val repository: ChatRepository
) {
  suspend operator fun invoke(): Boolean {
    val trimmed = query.trim()
    // A blank query sends no parameters at all, so "  " gives an empty map rather than q set to an
    // empty string.
    val params = if (trimmed.isEmpty()) emptyMap<String, String>() else mapOf("q" to trimmed)
    val response = runCatching {
      ApiCall.executeRequest { UsersCall(repository, params)() }
    }.getOrNull()
    // On a thrown error or a non-ok response, the local users are left as they were.
    if (response == null) return false
    if (!response.ok) return false
    repository.userDao.replaceAll(
      response.users.map {
        UserEntity(
          id = it.id,
          username = it.username,
          nickname = it.nickname,
          avatar = it.avatar,
          signature = it.signature,
          gender = it.gender,
          birthday = it.birthday,
          region = it.region,
          isFriend = it.isFriend,
          lastSeen = it.lastSeen
        )
      }
    )
    return true
  }
}
