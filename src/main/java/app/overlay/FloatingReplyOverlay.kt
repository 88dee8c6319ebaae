package app.overlay

import androidx.compose.runtime.Composable
import com.sybeto.app.overlay.FloatingReplyService

/** The floating reply window under the name its restart lambda (ReplyOverlayLambda) calls. */
object FloatingReplyOverlay {
    @JvmStatic
    @Composable
    fun ReplyOverlay(peerId: Int, service: FloatingReplyService) = ReplyOverlayContent(peerId, 1) { service.dismissOverlay() }
}
