package app.game

import androidx.compose.foundation.gestures.PressGestureScope

/**
 * Holds one of two callbacks. mode records which constructor ran, and run casts target back to
 * that type.
 */
internal class GestureAction {
    private val mode: Int
    private val source: Any?
    private val target: Any?

    constructor(target: (Boolean) -> Unit) {
        this.mode = 0
        this.source = null
        this.target = target
    }

    constructor(source: E.v_2, target: suspend (M.r_2) -> Unit) {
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
        val block = this.target as suspend (M.r_2) -> Unit
        block.invoke((this.source as E.v_2).j as M.r_2)
    }
}
