/*
 * Runs tap detection on the given pointer scope, and hands each press to a StartThenBranchSuspend
 * built from the three stored callbacks.
 */
package app.chat.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

class CollectActionSuspend(
    val onStart: () -> Unit,
    val onSuccess: () -> Unit,
    val onFailure: () -> Unit,
) {
    suspend operator fun invoke(scope: PointerInputScope) {
        val onPress = StartThenBranchSuspend(onStart, onSuccess, onFailure)
        scope.detectTapGestures(onPress = { offset -> onPress(this, offset) })
    }
}
