package app.chat.media

import android.content.Context
import app.media.EmptyResult
import app.media.FileReady
import app.media.MediaCache
import app.media.ProgressUpdate
import com.sybeto.app.data.db.BubbleMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

// The download state of one media URL as the bubbles show it.
typealias MediaState = MediaCache.CacheResult
typealias MediaIdle = app.media.MediaIdle

/**
 * Loads the media of chat bubbles through [MediaCache] and keeps one state per URL, so every
 * bubble showing the same URL sees the same progress, file or failure.
 */
object MediaDownloader {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val states: ConcurrentHashMap<String, MutableStateFlow<MediaState>> = ConcurrentHashMap()

    private fun stateOf(url: String) = states.computeIfAbsent(url) { MutableStateFlow<MediaState>(MediaIdle) }

    suspend fun download(context: Context, url: String) {
        val state = stateOf(url)
        // A file still on disk or a download already running is not started again; a file that
        // clearing the cache deleted is downloaded anew.
        if ((state.value as? FileReady)?.file?.exists() == true || state.value is ProgressUpdate) return
        val started = ProgressUpdate(0f)
        state.value = started
        try {
            val file = MediaCache.await(context, url)
            state.value = if (file != null) FileReady(file) else EmptyResult
        } finally {
            if (state.value === started) state.value = MediaIdle
        }
    }

    fun retry(context: Context, url: String?) {
        if (url.isNullOrBlank()) return
        stateOf(url).value = MediaIdle
        scope.launch { download(context, url) }
    }

    // Fetches the thumbnail of a remote video or image ahead of time, so the bubble can show it.
    suspend fun prefetch(context: Context, message: BubbleMessage, isImage: Boolean) {
        val thumb = message.mediaThumb?.takeIf { it.startsWith("http") } ?: return
        if (!isImage || thumb != message.mediaUrl) MediaCache.await(context, thumb)
    }
}
