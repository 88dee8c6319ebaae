package app.chat.ui3

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput

/**
 * A long press anywhere in the row, also on a bubble's text: the text's own tap handler takes the
 * pointer before the row's, so the row watches the press on its way in. The latest [onLongPress]
 * is called, without restarting a press under way.
 */
fun Modifier.longPressThrough(key: Any?, onLongPress: () -> Unit): Modifier = composed {
    val handler by rememberUpdatedState(onLongPress)
    pointerInput(key) {
        awaitEachGesture {
            awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
            var ended = false
            withTimeoutOrNull(viewConfiguration.longPressTimeoutMillis) {
                waitForUpOrCancellation(PointerEventPass.Initial)
                ended = true
            }
            // After a long press the release is taken here, so a link under the finger isn't opened too.
            if (!ended) handler().also { waitForUpOrCancellation(PointerEventPass.Initial)?.consume() }
        }
    }
}
