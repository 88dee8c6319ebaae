/*
 * Forwards double taps and single taps to separate callbacks, suspending while detectTapGestures
 * runs.
 */
package app.preview

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

// 双击与单击分别回调
internal suspend fun PointerInputScope.parallelRequests(onDoubleTap: () -> Unit, onTap: () -> Unit) {
    detectTapGestures(onDoubleTap = { onDoubleTap() }, onTap = { onTap() })
}
