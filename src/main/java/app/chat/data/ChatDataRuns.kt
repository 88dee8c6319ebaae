package app.chat.data

import app.sync.HideMessagesAction
import app.sync.PokeSender
import com.sybeto.app.data.db.FriendRow
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import repository.ChatRepository

// The private chat's IO steps as the coroutine classes in app/chat/ui start them:
// withContext(Dispatchers.IO, Run(repository, …, null)); the trailing continuation is unused.

/** Pokes the peer (a "poke" message); true when the server took it. */
class CheckUploadRun(private val repository: ChatRepository, private val peerId: Int, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean = PokeSender(repository, peerId).send()
}

/** Hides the messages with these local ids (the "recall" in the name is only the shrinker's). */
class RecallPrivateMessageRun(private val repository: ChatRepository, private val localIds: List<Long>, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = HideMessagesAction(repository, localIds)()
}

/**
 * Forwards the messages with these local ids to every target (a FriendRow or a peer id): each one
 * is sent again as it is, text or media. Returns how many sends the server took.
 */
class ForwardMessagesRun(
    private val localIds: List<Long>,
    private val targets: List<*>,
    private val repository: ChatRepository,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Int {
    override suspend fun invoke(scope: CoroutineScope): Int {
        var sent = 0
        for (localId in localIds) {
            val m = repository.messageDao.byLocalId(localId) ?: continue
            for (target in targets) {
                val peerId = if (target is FriendRow) target.peerId else (target as Number).toInt()
                if (repository.sendTextMessage(peerId, m.type, m.text, m.mediaUrl, m.mediaThumb, m.width, m.height, m.duration, m.mediaSize)) sent++
            }
        }
        return sent
    }
}
