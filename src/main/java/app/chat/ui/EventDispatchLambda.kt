/*
 * Routes one callback argument to a PrivateChatViewModel action picked by switchId. Picked URIs
 * start an upload. A message entity is selected or resent. A local id is resent in the view-model
 * scope. Any other id stores a Float as the upload progress. Every case returns Unit.
 */
package app.chat.ui

import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.sybeto.app.data.db.MessageEntity
import kotlinx.coroutines.launch

class EventDispatchLambda(
    val viewModel: PrivateChatViewModel,
    val switchId: Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (switchId) {
            0 -> {
                // A null Uri starts no upload, because the cast accepts null and the let block is
                // skipped.
                val uri = p1 as Uri?
                uri?.let { picked -> viewModel.launchAction { viewModel.uploadFromUri(picked) } }
            }
            1 -> {
                val uri = p1 as Uri?
                uri?.let { picked -> viewModel.launchAction { viewModel.uploadFileFromUri(picked) } }
            }
            2 -> {
                val entity = p1 as MessageEntity
                viewModel.select(entity)
            }
            3 -> {
                val localId = p1 as Int
                viewModel.viewModelScope.launch { viewModel.resendByLocalId(localId) }
            }
            4 -> {
                val entity = p1 as MessageEntity
                viewModel.taskRunner.submit { viewModel.resend(entity) }
            }
            else -> {
                val value = p1 as Float
                viewModel.uploadProgress.value = value
            }
        }
        return Unit
    }
}
