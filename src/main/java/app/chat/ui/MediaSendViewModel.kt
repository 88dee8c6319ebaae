package app.chat.ui

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import app.media2.AudioRecorder
import app.media2.CompressedMedia
import app.media2.ImageCompressor
import app.session.SessionStore
import app.sync.ChatRepository
import com.sybeto.app.data.db.MessageEntity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

/**
 * 媒体发送逻辑：
 * 选文件 → 拷到缓存目录 → 客户端图片压缩 → 上传并发送。
 */
class MediaSendViewModel(app: Application) : AndroidViewModel(app) {

    var isPicking = false
    var conversationId = 0
    var uploadJob: Job? = null

    private val repository = ChatRepository.get(app)

    init {
        SessionStore.get(app)
    }

    private val _activeUploads = MutableStateFlow<List<Any>>(emptyList())
    val activeUploads = _activeUploads.asStateFlow()
    private val _status = MutableStateFlow<String?>(null)
    val status = _status.asStateFlow()
    private val _pendingFiles = MutableStateFlow<List<Any>>(emptyList())
    val pendingFiles = _pendingFiles.asStateFlow()

    // 发送状态
    private val _progressLabel = MutableStateFlow<String?>(null)
    val progressLabel = _progressLabel.asStateFlow()
    private val _progressPct = MutableStateFlow<Float?>(null)
    val progressPct = _progressPct.asStateFlow()
    private val _error = MutableStateFlow<String?>(null)
    val error = _error.asStateFlow()
    private val _isSending = MutableStateFlow(false)
    val isSending = _isSending.asStateFlow()
    private val _replyTo = MutableStateFlow<MessageEntity?>(null)
    val replyTo = _replyTo.asStateFlow()

    // 多选模式状态
    private val _isMultiSelectMode = MutableStateFlow(false)
    val isMultiSelectMode = _isMultiSelectMode.asStateFlow()
    private val _selectedMessageLocalIds = MutableStateFlow<Set<Long>>(emptySet())
    val selectedMessageLocalIds = _selectedMessageLocalIds.asStateFlow()

    // 录音器，销毁时丢弃未完成的录音
    private val mediaCleaner = AudioRecorder(app)

    /**
     * Drops an unfinished recording and stops a running upload when the screen goes away.
     */
    override fun onCleared() {
        // ViewModel销毁时清理资源
        mediaCleaner.discardRecording()
        uploadJob?.cancel()
    }

    /**
     * Copies the picked file into cacheDir/media_tmp (created on first use), then uploads it;
     * compressImage only decides which copy helper runs, and upload progress lands in progressPct.
     */
    suspend fun prepareAndUpload(uri: Uri, type: String, compressImage: Boolean): Any? {
        val app = getApplication<Application>()
        val tmpDir = File(app.cacheDir, "media_tmp").apply { if (!isDirectory) mkdirs() }
        val original =
            if (compressImage) copyUriToNamedFile(app, uri, tmpDir)
            else copyUriIntoDirectory(app, uri, tmpDir)
        // error() throws IllegalStateException, so an unreadable pick surfaces as an exception,
        // never as a null result.
        if (original == null) error("无法读取所选文件")
        return uploadFile(file = original, type = type, onProgress = { _progressPct.value = it })
    }

    /**
     * Only "image" goes through the compressor, and any failure there falls back to the original
     * file with no thumbnail and 0 for w, h and dur.
     */
    suspend fun compressIfImage(file: File, type: String): CompressedMedia {
        val app = getApplication<Application>()
        return if (type == "image") {
            runCatching {
                withContext(Dispatchers.IO) { ImageCompressor.compressAndThumb(file, app) }
            }.getOrNull()?.let { CompressedMedia.copyOf(it) } ?: CompressedMedia(file, null, 0, 0, 0, type)
        } else CompressedMedia(file, null, 0, 0, 0, type)
    }

    suspend fun uploadFile(
        file: File, type: String, onProgress: (Float) -> Unit,
    ): Any? {
        // Images show 0% while compressing; other types leave progressPct null for an
        // indeterminate state. Both restart at 0% once sending begins.
        val p = "image" == type
        _progressLabel.value = if (p) "正在压缩…" else "正在上传…"
        _progressPct.value = if (p) 0f else null
        val cm: CompressedMedia = compressIfImage(file, type)
        _progressLabel.value = "正在发送…"
        _progressPct.value = 0f
        // The reply target is read and cleared before sendMedia runs, so it is consumed even if
        // the send fails; 0 means no reply.
        val reply = _replyTo.value
        val replyToServerId = reply?.serverId ?: 0L
        _replyTo.value = null
        return repository.sendMedia(
            conversationId = conversationId, type = type, mediaFile = cm.file, thumbFile = cm.thumb,
            w = cm.w, h = cm.h, dur = cm.dur, replyToServerId = replyToServerId,
            onProgress = { onProgress(it) },
        )
    }

    // 仅在已有会话时把回调交给仓库执行
    fun runWhenReady(onReady: (MediaSendViewModel) -> Unit) {
        // With no conversation yet (id 0 or negative) the callback is dropped without any status.
        if (conversationId <= 0) return
        _progressPct.value = null
        repository.runTask { onReady(this@MediaSendViewModel) }
    }

    fun toggleSelection(m: MessageEntity) {
        val current = _selectedMessageLocalIds.value
        _selectedMessageLocalIds.value =
            if (current.contains(m.localId)) current - m.localId else current + m.localId
    }

    /**
     * Leaving multi-select also empties the selection; entering it keeps whatever was selected.
     */
    fun setMultiSelectMode(enabled: Boolean) {
        _isMultiSelectMode.value = enabled
        if (!enabled) {
            _selectedMessageLocalIds.value = emptySet()
        }
    }
}
