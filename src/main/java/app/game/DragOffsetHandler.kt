/*
 * Turns one pointer's drag into a clamped offset. Each press starts tracking that pointer. Each
 * move is limited to a circle of the given radius, written to the offset state and reported as a
 * horizontal value. Release resets both to zero. The outer loop never exits on its own, so it runs
 * until its coroutine is cancelled.
 */
package app.game

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import kotlin.math.hypot
import kotlin.math.roundToInt

internal class DragOffsetHandler(
    private val radius: Float,
    private val onOffset: (Int) -> Unit,
    private val offsetState: androidx.compose.runtime.MutableState<Offset>,
) {
    suspend fun AwaitPointerEventScope.run() {
        while (true) {
            // requireUnconsumed = false lets a press that another handler already consumed still
            // start a drag.
            val firstDown = awaitFirstDown(requireUnconsumed = false)
            // Positions are shifted by the radius, so a touch at (radius, radius), the middle of a
            // square twice the radius wide, maps to offset zero.
            val centerX = firstDown.position.x - this@DragOffsetHandler.radius
            val centerY = firstDown.position.y - this@DragOffsetHandler.radius
            updateOffset(this@DragOffsetHandler.radius, this@DragOffsetHandler.onOffset, this@DragOffsetHandler.offsetState, centerX, centerY)
            firstDown.consume()
            // Follow the pointer that went down until it is lifted or gone
            while (true) {
                val event = awaitPointerEvent(PointerEventPass.Main)
                val pointer = event.changes.firstOrNull { it.id == firstDown.id }
                // A pointer that is missing from the event counts the same as one that was lifted.
                if (pointer == null || !pointer.pressed) break
                updateOffset(
                    this@DragOffsetHandler.radius,
                    this@DragOffsetHandler.onOffset,
                    this@DragOffsetHandler.offsetState,
                    pointer.position.x - this@DragOffsetHandler.radius,
                    pointer.position.y - this@DragOffsetHandler.radius,
                )
                pointer.consume()
            }
            this@DragOffsetHandler.offsetState.value = Offset(0f, 0f)
            this@DragOffsetHandler.onOffset(0)
        }
    }

    companion object {
        // Clamps the offset to the radius and reports the x part as -100..100
        private fun updateOffset(
            radius: Float,
            onOffset: (Int) -> Unit,
            offsetState: androidx.compose.runtime.MutableState<Offset>,
            dx: Float,
            dy: Float,
        ) {
            val dist = hypot(dx, dy)
            // Example: radius 50, dx 60, dy 80 gives dist 100 and scale 0.5. The offset becomes
            // (30, 40) and the reported value is 60.
            val scale = if (dist > radius) radius / dist else 1.0f
            val bx = dx * scale
            val by = dy * scale
            offsetState.value = Offset(bx, by)
            val value = ((bx / radius) * 100.0f).roundToInt()
            onOffset(value.coerceIn(-100, 100))
        }
    }
}
