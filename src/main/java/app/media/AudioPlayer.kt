/*
 * Plays one audio clip at a time, keyed by a message id, on a Main-dispatcher scope. play resolves
 * a local file (the existing path if it is non-empty, otherwise MediaCache.await), then builds,
 * prepares and starts a MediaPlayer. playingId stays set from the call until stop or a failed
 * load, while activeId is set only while the file is being resolved. Calling play with the id
 * already in playingId acts as a toggle and only stops.
 */
package app.media

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.io.File

object AudioPlayer {
    private var player: MediaPlayer? = null
    private var job: Job? = null
    /**
     * SupervisorJob keeps one failed load from cancelling the scope for later play calls.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val _sourceId = MutableStateFlow<Long?>(null)
    val playingId = _sourceId.asStateFlow()
    private val _activeId = MutableStateFlow<Long?>(null)
    val activeId = _activeId.asStateFlow()

    fun stop() {
        // The job is cancelled before the player is released, so a pending load cannot go on to
        // create a player after stop.
        job?.cancel(); job = null
        // runCatching absorbs exceptions that MediaPlayer.stop or release can throw when the
        // player is in an unexpected state.
        runCatching { player?.let { if (it.isPlaying) it.stop(); it.release() } }
        player = null
        _sourceId.value = null
        _activeId.value = null
    }

    fun play(context: Context, msgId: Long, src: String, existingPath: String?) {
        // This also catches a clip that is still loading: a second tap cancels it.
        if (_sourceId.value == msgId) { stop(); return }
        stop()
        _sourceId.value = msgId
        _activeId.value = msgId
        job = scope.launch {
            val file = existingPath?.let { File(it) }?.takeIf { it.exists() && it.length() > 0L }
                ?: MediaCache.await(context, src)
            // If stop or a newer play cancelled this job during the await, that call now owns the
            // ids, so this load leaves them untouched.
            if (!isActive) return@launch

            _activeId.value = null
            if (file == null || !file.exists()) { _sourceId.value = null; return@launch }

            try {
                val mp = MediaPlayer()
                // Assigned before setup so that the catch block and stop can release a half-built
                // player.
                player = mp
                mp.apply {
                    setAudioAttributes(
                        AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build()
                    )
                    setDataSource(file.absolutePath)
                    setOnCompletionListener(PlaybackCompletionListener())
                    setOnErrorListener(PlaybackErrorListener())
                    prepare()
                    start()
                }
            } catch (_: Throwable) {
                // Any setup failure, such as an unreadable source or a prepare error, clears
                // playingId so the next tap starts a fresh play.
                _sourceId.value = null
                runCatching { player?.release() }; player = null
            }
        }
    }
}
