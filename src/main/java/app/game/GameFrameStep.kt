package app.game

/** Sprite ids of the players in the atlas; the atlas the server sends is empty, so none are known yet. */
class PlayerResourceIds

/**
 * One display frame of the room (GameJoinPoller): runs the fixed-step local simulation of the frame
 * code (MultiCaseLambda case 5), whose frame-time holder [joined] keeps between frames.
 */
fun onGameFrame(
    frameNanos: Long,
    joined: kotlin.jvm.internal.Ref.ObjectRef<Any?>,
    controller: GameViewModel,
    @Suppress("UNUSED_PARAMETER") playerState: androidx.compose.runtime.MutableState<PlayerResourceIds?>,
) {
    val step = joined.element as? app.chat.ui.MultiCaseLambda
        ?: app.chat.ui.MultiCaseLambda(kotlin.jvm.internal.Ref.LongRef(), controller, androidx.compose.runtime.mutableStateOf(0L), 5)
            .also { joined.element = it }
    step(frameNanos)
}
