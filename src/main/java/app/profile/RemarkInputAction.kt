/*
 * A no-argument action whose constructor picks one of two modes. Mode 0 sets textState to false
 * and saves the trimmed remarkState text through saveRemark in the view model's scope. Mode 1
 * takes the input text from textState, clears it, and sends non-blank text through
 * repository.runInBackground with SendTextCoroutine, passing remarkState along.
 */
package app.profile

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.sync.ChatRepository
import app.overlay.SendTextCoroutine
import androidx.compose.runtime.MutableState

class RemarkInputAction : () -> Unit {
    val kind: Int
    val target: Any
    val userId: Int
    val remarkState: MutableState<Any?>
    val textState: MutableState<Any?>

    constructor(m: ProfileViewModel, k: Int, j: MutableState<Any?>, l1: MutableState<Any?>) {
        kind = 0
        target = m
        userId = k
        textState = j
        remarkState = l1
    }

    constructor(m: ChatRepository, j: MutableState<Any?>, k: Int, l1: MutableState<Any?>) {
        kind = 1
        target = m
        textState = j
        userId = k
        remarkState = l1
    }

    override fun invoke() {
        when (kind) {
            0 -> {
                textState.value = false
                // remarkState must hold a String here; a null value makes the cast throw.
                val text = (remarkState.value as String).trim()
                val viewModel: ProfileViewModel = target as ProfileViewModel
                viewModel.viewModelScope.launch {
                    saveRemark(viewModel, userId, text)
                }
            }

            else -> {
                val state = textState
                val text = state.value as String
                // The field is cleared before the blank check, so whitespace-only input is
                // discarded without being sent.
                state.value = ""
                if (!text.isBlank()) {
                    val l1 = remarkState
                    val repository: ChatRepository = target as ChatRepository
                    repository.runInBackground { SendTextCoroutine(repository, userId, text, l1 as MutableState<String?>)() }
                }
            }
        }
    }
}
