package app.chat.ui

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.geometry.Offset

/** Press handler: calls [onStart], then [onSuccess] if the press is released or [onFailure] if it is cancelled. */
class StartThenBranchSuspend(
    val onStart: () -> Unit,
    val onSuccess: () -> Unit,
    val onFailure: () -> Unit,
) {
    suspend operator fun invoke(scope: PressGestureScope, offset: Offset) {
        onStart()
        // onStart has already run, so each press ends in exactly one of onSuccess (released) or
        // onFailure (cancelled).
        val ok = scope.tryAwaitRelease()
        if (ok) onSuccess() else onFailure()
    }
}
