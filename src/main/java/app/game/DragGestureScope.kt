/*
 * Enters a pointer-event scope on the given gesture scope and runs a DragOffsetHandler there,
 * passing on this object's radius, callback and offset state unchanged.
 */
package app.game

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

internal class DragGestureScope(
    private val radius: Float,
    private val onOffset: (Int) -> Unit,
    private val offsetState: androidx.compose.runtime.MutableState<Offset>,
) {
    suspend fun run(gestureScope: PointerInputScope) {
        gestureScope.awaitPointerEventScope {
            with(DragOffsetHandler(this@DragGestureScope.radius, this@DragGestureScope.onOffset, this@DragGestureScope.offsetState)) { run() }
        }
    }
}
