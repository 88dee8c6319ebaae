package app.game

/** The frame counter that the frame code (MultiCaseLambda case 5) writes after each frame. */
typealias PlayerResourceIds = Long

/**
 * One display frame of the room (GameJoinPoller): runs the fixed-step local simulation of the frame
 * code (MultiCaseLambda case 5), whose frame-time holder [joined] keeps between frames.
 */
fun onGameFrame(
    frameNanos: Long,
    joined: kotlin.jvm.internal.Ref.ObjectRef<Any?>,
    controller: GameViewModel,
    playerState: androidx.compose.runtime.MutableState<PlayerResourceIds?>,
) {
    val step = joined.element as? app.chat.ui.MultiCaseLambda
        ?: app.chat.ui.MultiCaseLambda(kotlin.jvm.internal.Ref.LongRef(), controller, playerState, 5)
            .also { joined.element = it }
    step(frameNanos)
}
