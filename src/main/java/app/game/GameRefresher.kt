/*
 * Suspends until the view model's awaitJoinAck returns, then passes its result back.
 */
package app.game

private class GameRefresher(private val controller: GameViewModel) {
    suspend fun run(): Any? = this.controller.awaitJoinAck()
}
