/*
 * Copies a join response's grid, cell and body sizes and its physics data into the view model's
 * state. It expands the run-length tile string into the walkable map and places the player at the
 * first listed player's position.
 */
package app.game

import com.sybeto.app.data.api.GameJoinResponse

internal class GameStateApplier(
    private val controller: GameViewModel,
    private val response: GameJoinResponse,
) {
    suspend fun run(): Any? {
        val state = this.controller.state
        state.gridWidth = this.response.width
        state.gridHeight = this.response.height
        state.cellWidth = this.response.tile
        state.cellHeight = this.response.scale
        state.bodyWidth = this.response.worldWidth
        state.bodyHeight = this.response.worldHeight
        state.dto = this.response.phys
        // The map holds width times height cells, all starting at 0, so cells the tile string does
        // not reach stay 0.
        state.walkableMap = IntArray(state.gridWidth * state.gridHeight)
        // Tiles come run-length encoded as "value:count" pairs separated by commas
        var position = 0
        for (segment in this.response.tiles.split(',')) {
            val colon = segment.indexOf(':')
            // Segments with no colon, or with one at the start, are skipped, and unparsable
            // numbers become 0. Example: "1:3,0:2" fills 1,1,1,0,0, and runs past the map's end
            // are cut off.
            if (colon <= 0) continue
            val value = segment.substring(0, colon).toIntOrNull() ?: 0
            val repeat = segment.substring(colon + 1).toIntOrNull() ?: 0
            for (index in 0 until repeat) {
                if (position >= state.walkableMap.size) break
                state.walkableMap[position] = value
                position++
            }
        }
        // With no players, the method returns null and leaves the bounds untouched.
        val player = this.response.players.firstOrNull() ?: return null
        state.playerBounds.x = player.posX
        state.playerBounds.y = player.posY
        state.playerBounds.width = 0
        state.playerBounds.height = 0
        return Unit
    }
}
