/*
 * Wraps one of two gesture actions, chosen by the constructor. One is a press signal that reports
 * true, waits for release and reports false. The other is a drag block run against a stored
 * DragScope. run picks between them by mode.
 */
package app.game

import androidx.compose.foundation.gestures.DragScope
import androidx.compose.foundation.gestures.PressGestureScope

internal class GestureAction {
    private val mode: Int
    private val source: Any?
    private val target: Any?

    constructor(target: (Boolean) -> Unit) {
        this.mode = 0
        this.source = null
        this.target = target
    }

    constructor(source: DragScope, target: suspend (DragScope) -> Unit) {
        this.mode = 1
        this.source = source
        this.target = target
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun run(scope: Any?) {
        if (this.mode == 0) {
            // Signals true while pressed and false once released
            val signal = this.target as (Boolean) -> Unit
            signal.invoke(true)
            (scope as PressGestureScope).tryAwaitRelease()
            signal.invoke(false)
            return
        }
        val block = this.target as suspend (DragScope) -> Unit
        block.invoke(this.source as DragScope)
    }
}
