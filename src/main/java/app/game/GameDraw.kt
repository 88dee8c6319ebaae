package app.game

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

/** The room's tile map: one value per cell, row by row; nonzero = solid. */
class GameMap(val tiles: IntArray) {
    companion object {
        /** Tiles come run-length encoded as "value:count" pairs separated by commas (as GameStateApplier reads them). */
        fun parse(data: String): GameMap {
            val out = ArrayList<Int>()
            for (segment in data.split(',')) {
                val colon = segment.indexOf(':')
                if (colon <= 0) continue
                val value = segment.substring(0, colon).toIntOrNull() ?: 0
                repeat(segment.substring(colon + 1).toIntOrNull() ?: 0) { out.add(value) }
            }
            return GameMap(out.toIntArray())
        }
    }
}

/**
 * Draws the map and the players. World pixels are drawn at 2 / scale (a 16 × 16 tile of 256 world
 * pixels becomes 32 px); the view follows the local player and keeps the map's bottom on screen.
 * [frameTime] is read so that each new frame redraws.
 */
fun DrawScope.drawGame(stats: GamePhysicsState, map: GameMap?, @Suppress("UNUSED_PARAMETER") frameTime: Long) {
    val k = 2.0f / stats.cellHeight.coerceAtLeast(1)
    val tilePx = stats.cellWidth * stats.cellHeight * k
    val worldW = stats.gridWidth * tilePx
    val worldH = stats.gridHeight * tilePx
    val self = stats.playerBounds
    val cameraX = (self.x * k + stats.bodyWidth * k / 2 - size.width / 2).coerceIn(0f, (worldW - size.width).coerceAtLeast(0f))
    val cameraY = worldH - size.height
    val tiles = map?.tiles ?: stats.walkableMap
    val columns = stats.gridWidth.coerceAtLeast(1)
    for (i in tiles.indices) {
        if (tiles[i] == 0) continue
        val left = (i % columns) * tilePx - cameraX
        if (left + tilePx < 0 || left > size.width) continue
        drawRect(Color(0xFF8D6E63), Offset(left, (i / columns) * tilePx - cameraY), Size(tilePx, tilePx))
    }
    val body = Size(stats.bodyWidth * k, stats.bodyHeight * k)
    if (stats.moved) {
        drawRect(Color(0xFFFFE082), Offset(stats.posX * k - cameraX, stats.posY * k - cameraY), body)
    }
    drawRect(Color.White, Offset(self.x * k - cameraX, self.y * k - cameraY), body)
}
