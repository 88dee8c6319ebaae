/*
 * Listens for taps and, on each press, reports true to the callback and then false once the press
 * ends.
 */
package app.game

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

internal class GestureLauncher(private val onEvent: (Boolean) -> Unit) {
    suspend fun run(scope: PointerInputScope) {
        scope.detectTapGestures(onPress = {
            GestureAction(onEvent).run(this)
        })
    }
}
