/*
 * Immutable snapshot of the signed-in flag and profile fields that SessionStore publishes.
 */
package app.session

data class AuthState(
    val loggedIn: Boolean,
    val userId: Int,
    val username: String,
    val nickname: String,
    val avatar: String,
    val signature: String,
    val gender: Int,
    val birthday: String,
    val region: String,
)
