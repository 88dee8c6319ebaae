/*
 * Sends an add-friend request for one user id and, once the server accepts it, stores the returned
 * friend locally, then flags the matching user row. Any failure returns false before local storage
 * is touched.
 */
package app.sync

import com.sybeto.app.data.api.AddFriendRequest
import com.sybeto.app.data.api.executeRequest
import com.sybeto.app.data.db.FriendEntity
import kotlinx.coroutines.CoroutineScope

class AddFriendSync(private val repository: ChatRepository, private val userId: Int) {
    suspend operator fun invoke(scope: CoroutineScope): Boolean {
        val response = runCatching { executeRequest { repository.apiService.addFriend(AddFriendRequest(userId)) } }.getOrNull() ?: return false
        if (!response.ok) {
            return false
        }
        // The friend row is built from the server's copy of the friend, not the local user row,
        // and starts with zero unread.
        repository.friendDao.upsert(
            FriendEntity(
                peerId = response.friend.id,
                username = response.friend.username,
                nickname = response.friend.nickname,
                avatar = response.friend.avatar,
                remark = response.friend.remark,
                unread = 0,
            )
        )
        // The local user row is marked as a friend only if it already exists. A missing row is skipped.
        repository.userDao.byId(userId)?.let { user ->
            repository.userDao.upsertAll(listOf(user.copy(isFriend = true)))
        }
        return true
    }
}
