package app.chat.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.common.Player
import app.preview.translated

/** The text for a key of lang/zh.lang or the server's tips, with {name} placeholders filled from args. */
@Composable
fun tr(key: String, vararg args: Pair<String, Any?>): String = translated(key, *args)

/** What a DisposableEffect runs when it leaves: kind 1 releases the player. */
class DisposeAction(private val kind: Int, private val target: Any?) : DisposableEffectResult {
    override fun dispose() {
        when (kind) {
            1 -> (target as Player).release()
        }
    }
}
