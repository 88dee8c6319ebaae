/*
 * Once a join response is present, calls onGameFrame on every display frame with the frame time, a
 * shared holder, the view model and the player state. It returns at once if no response exists
 * yet.
 */
package app.game

import androidx.compose.runtime.withFrameNanos
import com.sybeto.app.data.api.GameJoinResponse
import kotlin.jvm.internal.Ref

internal class GameJoinPoller(
    private val joinState: androidx.compose.runtime.MutableState<GameJoinResponse?>,
    private val controller: GameViewModel,
    private val playerState: androidx.compose.runtime.MutableState<PlayerResourceIds?>,
) {
    suspend fun run(scope: kotlinx.coroutines.CoroutineScope) {
        if (this.joinState.value == null) return
        // One holder lives across all frames, so onGameFrame can keep a value between them.
        val joined = Ref.ObjectRef<Any?>()
        // Advance the game once per display frame, forever
        while (true) {
            withFrameNanos { frameNanos ->
                onGameFrame(frameNanos, joined, this.controller, this.playerState)
            }
        }
    }
}
