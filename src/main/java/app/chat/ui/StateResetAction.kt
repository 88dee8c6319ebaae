package app.chat.ui

import androidx.compose.runtime.MutableState

// Shared state callbacks: by kind, reset the state to false / null, set it to true,
// toggle it, or (kind 6) read it as a progress clamped to 0..1.
class StateResetAction(
    private val state: MutableState<Any?>,
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0, 7, 13, 16, 17, 18, 19, 21, 22, 25 -> state.value = false
            // State must hold a non-null Float here, e.g. 1.4 reads as 1.0 and -0.2 as 0.0.
            6 -> return (state.value as Float?)!!.coerceIn(0f, 1f)
            12 -> state.value = true
            // State must hold a Boolean for this kind.
            15 -> state.value = !(state.value as Boolean)
            else -> state.value = null
        }
        return Unit
    }
}
