package app.overlay

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import app.chat.ui.MultiCaseLambda
import com.sybeto.app.overlay.FloatingReplyService
import kotlin.jvm.internal.Ref

// Gestures of the floating reply window: the title bar drags it, the two icons maximize and
// close it, the corner handle resizes it.

fun HeaderDragGesture(service: FloatingReplyService): suspend PointerInputScope.() -> Unit = {
    detectDragGestures { change, drag ->
        change.consume()
        service.moveOverlayBy(drag.x.toInt(), drag.y.toInt())
    }
}

fun MaximizeTapGesture(service: FloatingReplyService, maximized: MutableState<Boolean>): suspend PointerInputScope.() -> Unit = {
    detectTapGestures(onTap = {
        // The flag is flipped first, and the new value decides which bounds apply: nearly the
        // whole screen, or the compact window centred as when it opened.
        maximized.value = !maximized.value
        val screenWidth = service.resources.displayMetrics.widthPixels
        val screenHeight = service.screenHeight()
        if (maximized.value) {
            service.setWindowBounds(0, (screenHeight * 0.08f).toInt(), screenWidth, (screenHeight * 0.86f).toInt())
        } else {
            val width = service.windowWidth()
            service.setWindowBounds(((screenWidth - width) / 2.0f).toInt(), (screenHeight * 0.12f).toInt(), width, (screenHeight * 0.62f).toInt())
        }
    })
}

fun CloseTapGesture(service: FloatingReplyService): suspend PointerInputScope.() -> Unit = {
    detectTapGestures(onTap = {
        // The overlay is dismissed before stopSelf, while the service is still running.
        service.dismissOverlay()
        service.stopSelf()
    })
}

/** The size starts as the compact window and never goes below 200 x 240 dp. */
fun ResizeDragGesture(service: FloatingReplyService, density: Float): suspend PointerInputScope.() -> Unit = {
    val width = Ref.IntRef()
    val height = Ref.IntRef()
    MultiCaseLambda(width, service, height, 10).invoke(null)
    detectDragGestures { change, drag ->
        change.consume()
        width.element = (width.element + drag.x.toInt()).coerceAtLeast((200 * density).toInt())
        height.element = (height.element + drag.y.toInt()).coerceAtLeast((240 * density).toInt())
        service.resizeOverlay(width.element, height.element)
    }
}
