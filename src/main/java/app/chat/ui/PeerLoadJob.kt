package app.chat.ui

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Loads a newly opened peer in the view model's scope (RestartJobCoroutine starts it). */
class PeerLoadJob(private val viewModel: MediaSendViewModel, private val peerId: Int, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.loadPeer(peerId)
}
