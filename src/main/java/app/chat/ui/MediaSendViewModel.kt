/*
 * Holds the state of one open chat screen and runs its actions in viewModelScope. open(peerId)
 * records the conversation and points the peer flow at it, so the message and friend flows switch
 * to its rows; it then syncs history and marks the chat read, and close clears the active-chat
 * marker. A media send copies the file into media_tmp, compresses images, then calls the
 * repository's delayed media send, reporting a label and 0..1 progress through shared flows. Text
 * sends, recall, hide, favorite and forward run through launchAction, which turns failures into
 * the error flow.
 */
package app.chat.ui

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.media.AudioPlayer
import app.media2.AudioRecorder
import app.media2.CompressedMedia
import app.media2.ImageCompressor
import app.chat.ui2.copyUriIntoDirectory
import app.chat.ui2.copyUriToNamedFile
import app.session.SessionStore
import session.ActiveChat
import app.sync.ChatRepository
import app.sync.HideMessagesAction
import app.sync.MarkReadAction
import app.sync.MessageTextSender
import app.sync.PendingMessageSender
import app.sync.recallPrivateMessage
import com.sybeto.app.data.db.AppDatabase
import com.sybeto.app.data.db.FriendRow
import com.sybeto.app.data.db.MessageEntity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 媒体发送逻辑：
 * 选文件 → 拷到缓存目录 → 客户端图片压缩 → 上传并发送。
 */
class MediaSendViewModel(app: Application) : AndroidViewModel(app) {

    var isPicking = false
    /**
     * The open peer id, written by open(); at 0 or below, runWhenReady and markReadNow do nothing.
     * uploadFile sends to whatever value it holds at call time.
     */
    var conversationId = 0
    /**
     * Holds the load started by open(); the next open and onCleared cancel it.
     */
    var uploadJob: Job? = null

    @JvmField
    val repository = ChatRepository.get(app)

    init {
        SessionStore.get(app)
    }

    /** The open conversation's peer id, under the name the send helpers and the jobs use. */
    var activeUploads: Int
        get() = conversationId
        set(value) { conversationId = value }
    private val _status = MutableStateFlow<String?>(null)
    val status = _status.asStateFlow()
    private val _pendingFiles = MutableStateFlow<List<Any>>(emptyList())
    val pendingFiles = _pendingFiles.asStateFlow()

    // 发送状态
    private val _progressLabel = MutableStateFlow<String?>(null)
    @JvmField
    val progressLabel = _progressLabel
    /**
     * null while no percentage applies, otherwise 0..1, since sendMedia divides the repository's
     * 0..100 by 100: 40 becomes 0.4.
     */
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
    /**
     * Ids of the selected messages; selectedMessages holds the same selection as entities, and
     * toggleMessageSelection updates both.
     */
    private val _selectedMessageLocalIds = MutableStateFlow<Set<Long>>(emptySet())
    val selectedMessageLocalIds = _selectedMessageLocalIds.asStateFlow()

    // 录音器，销毁时丢弃未完成的录音
    @JvmField
    val mediaCleaner = AudioRecorder(app)

    override fun onCleared() {
        // ViewModel销毁时清理资源
        mediaCleaner.discardRecording()
        uploadJob?.cancel()
    }

    suspend fun prepareAndUpload(uri: Uri, type: String, compressImage: Boolean): Any? {
        val app = getApplication<Application>()
        // mkdirs runs only when the path is not already a directory, and its result is not
        // checked.
        val tmpDir = File(app.cacheDir, "media_tmp").apply { if (!isDirectory) mkdirs() }
        val original =
            if (compressImage) copyUriToNamedFile(app, uri, tmpDir)
            else copyUriIntoDirectory(app, uri, tmpDir)
        if (original == null) error("无法读取所选文件")
        return uploadFile(file = original, type = type, onProgress = { _progressPct.value = it })
    }

    suspend fun compressIfImage(file: File, type: String): CompressedMedia {
        val app = getApplication<Application>()
        return if (type == "image") {
            // Any exception from compression, or a null result, falls back to the uncompressed
            // file with no thumbnail and zero width, height and duration.
            runCatching {
                withContext(Dispatchers.IO) { ImageCompressor(file, app).compress() }
            }.getOrNull() ?: CompressedMedia(file, null, 0, 0, 0, type)
        } else CompressedMedia(file, null, 0, 0, 0, type)
    }

    suspend fun uploadFile(
        file: File, type: String, onProgress: (Float) -> Unit,
    ): Any? {
        // Images get a compressing step at 0%; other types show an uploading label with no
        // percentage (null) until the send starts.
        val p = "image" == type
        _progressLabel.value = if (p) "正在压缩…" else "正在上传…"
        _progressPct.value = if (p) 0f else null
        val cm: CompressedMedia = compressIfImage(file, type)
        _progressLabel.value = "正在发送…"
        _progressPct.value = 0f
        // The reply target is read and cleared before the send, whatever its outcome; with no
        // reply, 0 is passed.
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
        // With no open conversation the callback is dropped without notice; otherwise progress is
        // reset to null and onReady runs through the repository's background runner.
        if (conversationId <= 0) return
        _progressPct.value = null
        repository.runTask { onReady(this@MediaSendViewModel) }
    }

    /**
     * Flips membership of the message's localId: {3, 5} with id 5 becomes {3}, and with id 7
     * becomes {3, 5, 7}.
     */
    fun toggleSelection(m: MessageEntity) {
        val current = _selectedMessageLocalIds.value
        _selectedMessageLocalIds.value =
            if (current.contains(m.localId)) current - m.localId else current + m.localId
    }

    fun setMultiSelectMode(enabled: Boolean) {
        _isMultiSelectMode.value = enabled
        if (!enabled) {
            _selectedMessageLocalIds.value = emptySet()
        }
    }

    // The same states under the names the screens and the jobs read and write them by.
    @JvmField val errorMessage = _error
    /**
     * These names, like errorMessage above, are the same flow objects they are assigned from, so a
     * write through one is seen under all of them; _error also carries success notices such as the
     * recall and forward results.
     */
    val errorState get() = _error
    @JvmField val editText = _error
    val toastMessage: StateFlow<String?> get() = _error
    val pendingMessage get() = _error
    @JvmField val progressLabelState = _progressLabel
    val uploadProgressText get() = _progressLabel
    /**
     * isSendingState carries the progress label text, not the _isSending flag.
     */
    val isSendingState get() = _progressLabel
    val transferProgress get() = _progressPct
    val uploadProgress get() = _progressPct
    val isSelectingState get() = _progressPct
    @JvmField val statusFlow = _replyTo
    val lastMessageState get() = _replyTo
    @JvmField val selectionMode = _isMultiSelectMode
    @JvmField val selectedMessages = MutableStateFlow<List<MessageEntity>>(emptyList())
    val detail = MutableStateFlow<MessageEntity?>(null)
    val detailMessage: StateFlow<MessageEntity?> get() = detail
    @JvmField val isRecording = MutableStateFlow(false)
    val panelVisible = MutableStateFlow(false)

    // True while a voice note is being recorded.
    @JvmField var isActive = false

    val taskRunner = TaskRunner()

    /** Runs jobs of this screen in viewModelScope. */
    inner class TaskRunner {
        fun submit(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch(block = block)
    }

    private val db = AppDatabase.get(app)
    /**
     * The peer whose rows messages and friend show; 0 maps them to an empty list and to null.
     */
    private val peer = MutableStateFlow(0)

    /** The visible messages of the open conversation, oldest first. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val messages: StateFlow<List<MessageEntity>> = peer
        .flatMapLatest { if (it > 0) db.messages().observeConversation(it) else flowOf(emptyList()) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    /**
     * Same flow as messages; Eagerly starts it at construction, so .value is current even without
     * collectors, which toggleSelection(localId) relies on. flatMapLatest drops the old
     * conversation's query when peer changes.
     */
    val messageList get() = messages

    @OptIn(ExperimentalCoroutinesApi::class)
    val friend: StateFlow<FriendRow?> = peer
        .flatMapLatest { if (it > 0) db.friends().observeFriendRow(it) else flowOf(null) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** Forward targets. */
    val friends: StateFlow<List<FriendRow>> = db.friends().observeFriendRows()
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** Errors land in the error state; the job itself is returned. */
    fun launchAction(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch {
        try {
            block()
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (t: Throwable) {
            _error.value = t.message ?: "操作失败"
        }
    }

    /** Opens a conversation: its messages are shown, its history fetched and it is marked read. */
    fun open(peerId: Int) {
        // conversationId is set at once, before the load, so sends issued right after open already
        // target this peer.
        conversationId = peerId
        // While this chat is open its incoming messages don't count as unread nor notify.
        ActiveChat.peerId.value = peerId
        // Opening another peer cancels the previous load, so its history sync and mark-read stop.
        uploadJob?.cancel()
        uploadJob = launchAction { loadPeer(peerId) }
    }

    /** Shows the peer's messages, fetches its history and marks the chat read. */
    suspend fun loadPeer(peerId: Int) {
        // The peer flow switches first, so local rows show before the network sync; a failed sync
        // is swallowed and the chat is still marked read.
        peer.value = peerId
        runCatching { repository.syncHistory(peerId) }
        markReadNow()
    }

    fun close(peerId: Int) {
        // A close for a peer other than the open one is ignored: opening 7 then closing 5 leaves
        // everything as is. conversationId itself is not reset.
        if (conversationId != peerId) return
        if (ActiveChat.peerId.value == peerId) ActiveChat.peerId.value = 0
        AudioPlayer.stop()
    }

    private suspend fun markReadNow() {
        if (conversationId > 0) MarkReadAction(repository, conversationId)()
    }

    fun setReplyTo(m: MessageEntity?) {
        _replyTo.value = m
    }

    /** Takes the reply target for one send: 0 when there is none. */
    private fun consumeReply(): Long {
        val serverId = _replyTo.value?.serverId ?: 0L
        _replyTo.value = null
        return serverId
    }

    fun sendText(text: String) {
        // Blank text is dropped; the reply is consumed here, before launching, so the send uses
        // the reply that was set at call time.
        if (text.isBlank()) return
        val reply = consumeReply()
        launchAction { SendTextLambda(this@MediaSendViewModel, text, reply) }
    }

    suspend fun uploadFromUri(uri: Uri) {
        SendMessageTask({ ImageUploadAction(this, uri)() }, this)()
    }

    suspend fun uploadFileFromUri(uri: Uri) {
        SendMessageTask({ (UploadFileTask(this, uri, null) as suspend () -> Any?)() }, this)()
    }

    /** The camera's photo: CapturePhotoTask checks the file, then uploads and sends it as an image. */
    @Suppress("UNCHECKED_CAST")
    suspend fun sendPhoto(file: File) {
        SendMessageTask({ (CapturePhotoTask(file, this, null) as suspend () -> Any?)() }, this)()
    }

    fun sendImage(uri: Uri) {
        launchAction { uploadFromUri(uri) }
    }

    fun sendFile(uri: Uri) {
        launchAction { uploadFileFromUri(uri) }
    }

    fun sendCameraPhoto(file: File) {
        launchAction { sendPhoto(file) }
    }

    suspend fun resendByLocalId(localId: Long) {
        if (!PendingMessageSender(repository, localId)()) _error.value = "重发失败"
    }

    suspend fun resendByLocalId(localId: Int) = resendByLocalId(localId.toLong())

    suspend fun resend(entity: MessageEntity) = resendByLocalId(entity.localId)

    fun recall(m: MessageEntity) {
        launchAction {
            // The recall runs on the IO dispatcher; the result text, success or failure, goes to
            // the error flow, which doubles as the notice.
            val (ok, msg) = withContext(Dispatchers.IO) { repository.recallPrivateMessage(m.localId) }
            _error.value = if (ok) "已撤回" else msg ?: "撤回失败"
        }
    }

    /** Hides the messages here only; the selection is cleared. */
    fun deleteMessages(list: List<MessageEntity>) {
        launchAction {
            HideMessagesAction(repository, list.map { it.localId })()
            // The selection is left only after the hide returns; if the hide throws, launchAction
            // records the error and the selection stays.
            exitSelection()
        }
    }

    fun delete(m: MessageEntity) = deleteMessages(listOf(m))

    fun toggleFavorite(m: MessageEntity) {
        launchAction { FavoriteMessageCoroutine(this@MediaSendViewModel, m)() }
    }

    /** Sends the messages again to each target (a FriendRow or a peer id); media keep their server URL. */
    fun forwardMessages(targets: List<*>, messages: List<*>) {
        launchAction {
            _progressLabel.value = "正在转发…"
            var ok = true
            try {
                // Every message goes to every target, so 2 targets and 3 messages make 6 sends;
                // items that are not MessageEntity are skipped, and a target that is neither
                // FriendRow nor Number throws ClassCastException.
                for (target in targets) {
                    val peerId = if (target is FriendRow) target.peerId else (target as Number).toInt()
                    for (m in messages.filterIsInstance<MessageEntity>()) {
                        // and does not short-circuit, so later sends still run after one fails; ok
                        // ends true only if every send returned true.
                        ok = ok and if (m.type == "text") {
                            MessageTextSender(m.text.orEmpty(), repository, peerId, 0L).send()
                        } else {
                            repository.sendTextMessage(peerId, m.type, m.text, m.mediaUrl, m.mediaThumb, m.width, m.height, m.duration, m.mediaSize)
                        }
                    }
                }
            } finally {
                // Runs even when a send throws, so the label and selection are reset; the result
                // notice below is then skipped and launchAction reports the error.
                _progressLabel.value = null
                exitSelection()
            }
            _error.value = if (ok) "已转发" else "转发失败"
        }
    }

    fun forward(messages: List<MessageEntity>, targets: List<FriendRow>) = forwardMessages(targets, messages)

    fun setEditing(on: Boolean) {
        setMultiSelectMode(on)
        if (!on) selectedMessages.value = emptyList()
    }

    fun toggleMessageSelection(m: MessageEntity) {
        toggleSelection(m)
        val current = selectedMessages.value
        // Entries match by localId, so a different instance of the same message still toggles it
        // off.
        selectedMessages.value = if (current.any { it.localId == m.localId }) current.filter { it.localId != m.localId } else current + m
    }

    fun select(m: MessageEntity) = toggleMessageSelection(m)

    fun toggleSelection(localId: Long) {
        messages.value.firstOrNull { it.localId == localId }?.let { toggleMessageSelection(it) }
    }

    fun startSelection(m: MessageEntity) {
        setEditing(true)
        // Entering the mode keeps any earlier selection, so m is toggled rather than added: if it
        // was already selected, it is removed.
        toggleMessageSelection(m)
    }

    fun exitSelection() = setEditing(false)

    fun showDetail(m: MessageEntity) {
        detail.value = m
    }

    fun dismissDetail() {
        detail.value = null
    }

    fun setPanelVisible(visible: Boolean) {
        panelVisible.value = visible
    }

    fun startRecording() {
        _error.value = null
        // The previous notice is cleared first; the recorder's Boolean result sets both isActive
        // and isRecording, and false shows a failure notice.
        isActive = mediaCleaner.startRecording()
        isRecording.value = isActive
        if (!isActive) _error.value = "录音失败"
    }
}

// The media send uses the repository's delayed send: the reply's server id rides in its last
// slot, and its progress runs 0..100.
private suspend fun ChatRepository.sendMedia(
    conversationId: Int, type: String, mediaFile: File, thumbFile: File?, w: Int, h: Int, dur: Int,
    replyToServerId: Long, onProgress: (Float) -> Unit,
): Boolean = sendMediaMessageDelayed(conversationId, type, mediaFile, thumbFile, w, h, dur, replyToServerId) { onProgress(it / 100f) }

private fun ChatRepository.runTask(block: suspend () -> Unit) = runInBackground(block)

private val CompressedMedia.w get() = width
private val CompressedMedia.h get() = height
private val CompressedMedia.dur get() = durationSec

// The copy helpers of the chat's compose utils: the named copy keeps the picked file's own name.
private fun copyUriToNamedFile(app: Application, uri: Uri, dir: File) = app.copyUriToNamedFile(uri, dir)
private fun copyUriIntoDirectory(app: Application, uri: Uri, dir: File) = app.copyUriIntoDirectory(uri, dir)
