package app.sync

import com.sybeto.app.data.api.ApiCall
import kotlinx.coroutines.CoroutineScope

class FriendRemarkSync(
    private val repository: ChatRepository,
    private val friendId: Int,
    private val remark: String,
) : suspend (CoroutineScope) -> Boolean {
    override suspend operator fun invoke(scope: CoroutineScope): Boolean {
        // The local remark is stored first; the server call may still fail.
        repository.friendDao.setRemark(friendId, remark)
        // True only if the call returns ok; exceptions yield false, leaving the local remark in
        // place.
        val result = runCatching { ApiCall.executeRequest { FriendRemarkCall(repository, friendId, remark)() } }
        return result.getOrNull()?.ok == true
    }
}
