package realtime

import com.sybeto.app.data.api.GamePlayerDto

/**
 * One binary state frame of a game room: server tick, phase and the players in frame order.
 * [selfIndex] is the local player's position in [players] (-1 when absent).
 */
class PlayersUpdate(@JvmField val tick: Long, @JvmField val phase: Int, @JvmField val players: List<GamePlayerDto>) {
    @JvmField
    var selfIndex: Int = -1
}
