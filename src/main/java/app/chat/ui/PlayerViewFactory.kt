/*
 * Wraps an ExoPlayer in a one-argument function whose behavior is set by mode. Mode 0 ignores the
 * argument and returns a DisposeAction for the player. Any other mode builds a full-size
 * PlayerView with controls, taking the argument as a Context.
 */
package app.chat.ui

import android.content.Context
import android.view.ViewGroup
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.chat.common.DisposeAction

class PlayerViewFactory(val player: ExoPlayer, val mode: Int) : Function1<Any?, Any> {
    override fun invoke(arg: Any?): Any = when (mode) {
        // DisposableEffect body: hands back the result that runs when the effect leaves.
        0 -> DisposeAction(1, player)
        else -> PlayerView(arg as Context).apply {
            this.player = this@PlayerViewFactory.player
            useController = true
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
}
