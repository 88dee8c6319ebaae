/*
 * Update state that carries a readable failure message.
 */
package app.media

data class Failed(val message: String) : UpdateState
