package app.media

import android.media.MediaPlayer

/** End of the clip: release the player and clear the playing id. */
class PlaybackCompletionListener : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer?) = AudioPlayer.stop()
}

/** A playback error ends playback the same way; returning true marks the error as handled. */
class PlaybackErrorListener : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        AudioPlayer.stop()
        return true
    }
}
