/*
 * Callback that writes each received string into the held state; every index branch makes the same
 * assignment.
 */
package app.login

import androidx.compose.runtime.MutableState

class StateSetter(private val state: MutableState<String>, private val index: Int) :
    (String) -> Unit {
    override fun invoke(s: String) {
        when (index) {
            0 -> state.value = s
            1 -> state.value = s
            else -> state.value = s
        }
    }
}
