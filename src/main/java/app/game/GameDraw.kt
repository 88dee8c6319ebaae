package app.game

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * The room's tile map as the join reply sends it ("value:count" runs); GameStateApplier has already
 * parsed it into the physics state's tiles at the join.
 */
class GameMap(val data: String) {
    companion object {
        fun parse(data: String): GameMap = GameMap(data)
    }
}

/**
 * Draws the map's tiles from the [atlas] (AtlasLoader) and the players, with the view centred on
 * the local player: the frame code's drawing (MultiCaseLambda case 4). [frameTime] is read so that
 * each new frame redraws.
 */
fun DrawScope.drawGame(
    stats: GamePhysicsState,
    @Suppress("UNUSED_PARAMETER") map: GameMap?,
    frameTime: Long,
    atlas: MutableState<ImageBitmap?>,
) {
    app.chat.ui.MultiCaseLambda(mutableStateOf(frameTime), stats, atlas, 4).invoke(this)
}
