/*
 * Holds the state of a group chat screen as StateFlows and turns screen actions into coroutines
 * that call ChatRepository and small task classes. open() binds the view model to one group id,
 * starts database observers that feed the message, group and member flows through
 * GroupDataCollector, then refreshes and syncs that group. Send paths share composer state: a send
 * consumes the quoted message's serverId and drains the selected member ids, so both apply to the
 * next send only. pendingState and progressState carry upload status text and progress, and
 * errorState carries one-off messages that the screen reads as toast.
 */
package app.group.ui

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.chat.ui2.copyUriIntoDirectory
import app.chat.ui2.copyUriToNamedFile
import app.media.MimeTypes
import app.media.TextFileTypes
import app.media2.AudioRecorder
import app.media2.CompressedMedia
import app.media2.ImageCompressor
import app.session.SessionStore
import app.sync.ChatRepository
import app.sync.GroupMediaSender
import com.sybeto.app.data.db.FriendRow
import com.sybeto.app.data.db.GroupEntity
import com.sybeto.app.data.db.GroupMemberEntity
import com.sybeto.app.data.db.GroupMessageEntity
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.GZIPOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.withContext
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableState
import app.sync.GroupMessagesSync
import session.ActiveChat

/**
 * 群聊界面的 ViewModel。
 */
class GroupChatViewModel2(app: Application) : AndroidViewModel(app) {
    val repository = ChatRepository.getInstance(app)

    val prefs = SessionStore.get(app)

    /**
     * Set by open(); together with groupId it lets a repeated open of the same group return early.
     */
    var started: Boolean = false

    /**
     * 0 means no group is open; launchGroupTask, sendText and markRead do nothing while this is
     * not positive.
     */
    var groupId: Int = 0

    val groupState = MutableStateFlow<List<Int>>(emptyList())
    val groupFlow: StateFlow<List<Int>> = groupState.asStateFlow()

    val adminState = MutableStateFlow<List<Int>?>(null)
    val adminFlow: StateFlow<List<Int>?> = adminState.asStateFlow()

    val membersState = MutableStateFlow<List<GroupMemberEntity>>(emptyList())
    val membersFlow: StateFlow<List<GroupMemberEntity>> = membersState.asStateFlow()

    val pendingState = MutableStateFlow<String?>(null)
    val pendingFlow: StateFlow<String?> = pendingState.asStateFlow()

    val progressState = MutableStateFlow<Float?>(null)
    val progressFlow: StateFlow<Float?> = progressState.asStateFlow()

    val errorState = MutableStateFlow<String?>(null)
    val errorFlow: StateFlow<String?> = errorState.asStateFlow()

    val sendingState = MutableStateFlow(false)
    val sendingFlow: StateFlow<Boolean> = sendingState.asStateFlow()

    /** 待引用的消息；发送时取其 serverId 后清空。 */
    val lastMessageState = MutableStateFlow<GroupMessageEntity?>(null)
    val lastMessageFlow: StateFlow<GroupMessageEntity?> = lastMessageState.asStateFlow()

    /**
     * Member ids picked for mentions or as recipients; the next send drains them.
     */
    val selectedIdsState = MutableStateFlow<Set<Int>>(emptySet())
    val selectedIdsFlow: StateFlow<Set<Int>> = selectedIdsState.asStateFlow()

    /**
     * Friend rows from the database, kept subscribed for 5 seconds after the last collector leaves
     * so a short gap between collectors does not restart the query.
     */
    val friendRows: StateFlow<List<FriendRow>> =
        repository.friendDao.observeFriendRows()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /** 消息多选编辑模式。 */
    val editingState = MutableStateFlow(false)
    val editingFlow: StateFlow<Boolean> = editingState.asStateFlow()
    /**
     * Keyed by message localId; toggleMessageSelection adds or removes one id at a time.
     */
    val selectedMessageState = MutableStateFlow<Set<Long>>(emptySet())
    val selectedMessageFlow: StateFlow<Set<Long>> = selectedMessageState.asStateFlow()

    /** 语音录制器，随 ViewModel 清理时释放。 */
    val voiceRecorder = AudioRecorder(app)

    /** 进行中的任务，ViewModel 清理时取消。 */
    var sendJob: Job? = null

    /**
     * sendJob holds only the most recent launchSend job; other coroutines here run in
     * viewModelScope, which the framework cancels on clear.
     */
    override fun onCleared() {
        voiceRecorder.release()
        sendJob?.cancel()
    }

    fun addSelectedId(userId: Int) {
        selectedIdsState.value = selectedIdsState.value + userId
    }

    /**
     * Runs block through repository.launchTask rather than viewModelScope, after resetting
     * progress to null.
     */
    fun launchGroupTask(block: suspend () -> Unit) {
        if (groupId <= 0) return
        progressState.value = null
        repository.launchTask { block() }
    }

    fun toggleMessageSelection(m: GroupMessageEntity) {
        selectedMessageState.value =
            if (m.localId in selectedMessageState.value) selectedMessageState.value - m.localId
            else selectedMessageState.value + m.localId
    }

    /**
     * Leaving edit mode also clears the selected messages, so the next edit starts empty.
     */
    fun setEditing(on: Boolean) {
        editingState.value = on
        if (!on) selectedMessageState.value = emptySet()
    }

    /**
     * userId 0 shows the system label; an unknown member or a blank displayName falls back to a
     * generic member label.
     */
    fun displayNameOf(userId: Int): String {
        if (userId == 0) return "系统"
        return membersState.value.firstOrNull { it.userId == userId }
            ?.displayName?.takeIf { it.isNotBlank() } ?: "群成员"
    }

    /** 读取并清零待发的引用参数，避免重生后残留。 */
    fun consumeLastServerId(): Long {
        // Yields 0L when no message is quoted.
        val serverId = lastMessageState.value?.serverId ?: 0L
        lastMessageState.value = null
        return serverId
    }

    /**
     * 取出并清空已选的成员 ID。
     */
    fun drainSelection(): List<Int> {
        val list = selectedIdsState.value.toList()
        selectedIdsState.value = emptySet()
        return list
    }

    /** 把所选 Uri 复制到缓存目录后发送；文件类型单独走文件发送。 */
    suspend fun sendMedia(uri: Uri, type: String, overrideSize: Boolean): Any? {
        val application = getApplication<Application>()
        val dir = File(application.cacheDir, "media_tmp")
        if (!dir.isDirectory) dir.mkdirs()
        // overrideSize chooses copyUriToNamedFile over copyUriIntoDirectory; a null result from
        // either aborts with IllegalStateException.
        val copied = (if (overrideSize) application.copyUriToNamedFile(uri, dir)
        else application.copyUriIntoDirectory(uri, dir))
            ?: throw IllegalStateException("无法读取所选文件")
        // Files skip uploadMedia and go straight to GroupMediaSender, with their own status text
        // and progress starting at 0.
        if (type == "file") {
            pendingState.value = "正在发送文件…"
            progressState.value = 0f
            // Quote and recipients are consumed here, before any upload, so they are cleared even
            // if the send later fails.
            val serverId = consumeLastServerId()
            val recipients = drainSelection()
            val gid = groupId
            val onProgress: (Float) -> Unit = { progressState.value = it }
            val repo = repository
            // 可压缩的文件（≥1KB）先 gzip；压缩率不足 10% 或失败时发送原文件
            val (upload, originalName) = if (TextFileTypes.isCompressible(copied.name) && copied.length() >= 1024L) {
                // The .gz goes next to the copy, or into the app cache when the copy has no
                // parent.
                val parent = copied.parentFile ?: repo.appContext.cacheDir
                if (!parent.isDirectory) parent.mkdirs()
                val gz = File(parent, copied.name + ".gz")
                val compressed: File? = try {
                    FileInputStream(copied).use { input ->
                        GZIPOutputStream(FileOutputStream(gz), 65536).use { output ->
                            input.copyTo(output, 65536)
                        }
                    }
                    // Keeps the gzip only if it saves at least 10%: 10,000 bytes compressed to
                    // 9,500 saves 5% and is deleted, while 8,000 saves 20% and is kept.
                    if (1.0 - gz.length().toDouble() / copied.length() < 0.1) {
                        gz.delete()
                        null
                    } else {
                        gz
                    }
                } catch (t: Throwable) {
                    runCatching { gz.delete() }
                    null
                }
                // originalName is set only when the gzip is uploaded, so the message carries the
                // name without .gz; otherwise it stays null and copied.name is used.
                if (compressed == null) Pair(copied, null) else Pair(compressed, copied.name)
            } else {
                Pair(copied, null)
            }
            val fileName = copied.name
            // GroupMediaSender reports percent values that the lambda scales into progressState,
            // e.g. 50 becomes 0.5; the MIME type comes from the uncompressed name.
            return withContext(Dispatchers.IO) {
                GroupMediaSender(
                    upload, copied, repo, null, gid, "file", originalName ?: fileName, 0, 0, 0,
                    recipients, serverId, { percent -> onProgress(percent / 100f) }, MimeTypes.getMimeType(fileName),
                ).send()
            }
        }
        // All other types go through uploadMedia.
        return uploadMedia(copied, type)
    }

    /** 图片先压缩；非图片或压缩失败时原样返回。 */
    suspend fun prepareMedia(file: File, type: String): CompressedMedia =
        when (type) {
            "image" -> {
                // Compression runs on the IO dispatcher; an exception or null result falls back to
                // the original file with zero dimensions and no thumbnail.
                runCatching { withContext(Dispatchers.IO) { ImageCompressor.compress(file, getApplication<Application>()) } }
                    .getOrNull() ?: CompressedMedia(file, null, 0, 0, 0, type)
            }
            else -> CompressedMedia(file, null, 0, 0, 0, type)
        }

    /** 仅压缩 + 上传 + 发消息。 */
    suspend fun uploadMedia(file: File, type: String): Any? {
        val compressing = type == "image"
        pendingState.value = if (compressing) "正在压缩…" else "正在上传…"
        // Images show progress from 0 while compressing; other types set null until the send phase
        // resets it to 0.
        progressState.value = if (compressing) 0f else null

        val media = prepareMedia(file, type)

        pendingState.value = "正在发送…"
        progressState.value = 0f
        val serverId = consumeLastServerId()
        val recipients = drainSelection()
        return repository.sendMediaMessage(
            groupId = groupId, type = type,
            file = media.file, thumb = media.thumb,
            mediaWidth = media.width, mediaHeight = media.height,
            mediaDuration = media.durationSec,
            recipients = recipients, serverId = serverId,
            onProgress = { progressState.value = it },
        )
    }

    // ---- What the group chat screen reads and calls ----

    val messagesState = MutableStateFlow<List<GroupMessageEntity>>(emptyList())
    val messages: StateFlow<List<GroupMessageEntity>> = messagesState.asStateFlow()
    val groupEntityState = MutableStateFlow<GroupEntity?>(null)
    val group: StateFlow<GroupEntity?> = groupEntityState.asStateFlow()
    /**
     * Aliases under the names the screen reads, e.g. recording exposes sendingFlow, which
     * startRecording sets.
     */
    val members get() = membersFlow
    val forwardTargets get() = friendRows
    val replyingTo get() = lastMessageFlow
    val uploading get() = pendingFlow
    val toast get() = errorFlow
    val recording get() = sendingFlow
    val typingUsers = MutableStateFlow<List<String>>(emptyList())
    val pinnedMessage = MutableStateFlow<GroupMessageEntity?>(null)
    val hasMore = MutableStateFlow(false)
    val loadingMore = MutableStateFlow(false)
    /**
     * Parent of the current group's observers; open() cancels it before starting observers for a
     * different group.
     */
    private var observeJob: Job? = null

    /** Shows group [id]: messages, group row and members from the database, then syncs. */
    fun open(id: Int) {
        // Reopening the same group keeps the running observers; a new id cancels the old ones
        // first.
        if (started && groupId == id) return
        started = true
        groupId = id
        observeJob?.cancel()
        observeJob = viewModelScope.launch {
            // The three observers run as children of observeJob, so one cancel stops them all.
            launch { repository.groupDao.observeMessages(id).collect(GroupDataCollector(this@GroupChatViewModel2, 2)) }
            launch { repository.groupDao.observeGroup(id).collect(GroupDataCollector(this@GroupChatViewModel2, 1)) }
            launch { repository.groupDao.observeMembers(id).collect(GroupDataCollector(this@GroupChatViewModel2, 0)) }
            // Refresh and then sync run after the observers start; each failure is swallowed, so
            // the observers keep running.
            runCatching { repository.refreshGroup(id) }
            runCatching { GroupMessagesSync(repository, id)(this) }
        }
    }

    /** The group open on screen (0 = none); its messages then don't count as unread. */
    fun setActiveGroup(id: Int) {
        ActiveChat.groupId.value = id
    }

    /** Marks the group read when the newest message is someone else's. */
    fun markRead(list: List<GroupMessageEntity>) {
        val last = list.lastOrNull() ?: return
        val gid = groupId
        // Nothing runs when the newest message is from this user or no group is open; a failure of
        // the task is ignored.
        if (!last.fromMe && gid > 0) viewModelScope.launch { runCatching { RetryMessageTask(this@GroupChatViewModel2, gid)() } }
    }

    fun clearToast() {
        errorState.value = null
    }

    /**
     * Stores the new job in sendJob, replacing any earlier one without cancelling it, and wraps
     * block in SendFailureHandler.
     */
    private fun launchSend(block: suspend () -> Unit) {
        sendJob = viewModelScope.launch { SendFailureHandler(block, this@GroupChatViewModel2)() }
    }

    /**
     * Blank text is ignored. Mentions are drained before the coroutine starts; the quote is
     * consumed when it runs.
     */
    fun sendText(text: String) {
        if (text.isBlank() || groupId <= 0) return
        val mentions = drainSelection()
        viewModelScope.launch { SendMessageTask(this@GroupChatViewModel2, text, mentions, consumeLastServerId())() }
    }

    /**
     * A null Uri sends nothing.
     */
    fun sendImage(uri: Uri?) {
        if (uri != null) launchSend { ImageUploadTask(this, uri)() }
    }

    fun sendFile(uri: Uri?) {
        if (uri != null) launchSend { FileUploadTask(this, uri)() }
    }

    /**
     * Both camera states are cleared before ok is checked, so a failed capture also resets them;
     * only ok with a non-null file sends.
     */
    fun sendCameraPhoto(ok: Boolean, cameraFile: MutableState<File?>, cameraUri: MutableState<Uri?>) {
        val file = cameraFile.value
        cameraFile.value = null
        cameraUri.value = null
        if (ok && file != null) launchSend { PhotoUploadTask(file, this)() }
    }

    /** True while a voice recording runs; RecordingActions clears it. */
    @JvmField
    var loading = false

    /**
     * The result of startRecording is mirrored into sendingState, which the screen reads as
     * recording.
     */
    fun startRecording() {
        loading = voiceRecorder.startRecording()
        sendingState.value = loading
    }

    /** Stops the recording and sends it ([send]) or drops it. */
    fun stopRecording(send: Boolean) {
        RecordingActions(this, if (send) 0 else 1)()
    }

    /**
     * quoteId goes to SendVoiceJob, which passes it to sendMediaMessage as serverId.
     */
    fun sendVoice(file: File, duration: Int, recipients: List<Int>, quoteId: Long) {
        viewModelScope.launch { SendVoiceJob(this@GroupChatViewModel2, file, duration, recipients, quoteId)() }
    }

    /**
     * Passing null drops the pending quote.
     */
    fun quote(m: GroupMessageEntity?) {
        lastMessageState.value = m
    }

    fun recall(m: GroupMessageEntity) {
        viewModelScope.launch { RecallMessageTask(this@GroupChatViewModel2, m)() }
    }

    fun resend(m: GroupMessageEntity) {
        // A failure while resending is ignored.
        viewModelScope.launch { runCatching { ResendMessageTask(this@GroupChatViewModel2, m)() } }
    }

    fun toggleFavorite(m: GroupMessageEntity) {
        viewModelScope.launch { FavoriteMessageJob(this@GroupChatViewModel2, m)() }
    }

    /** Hides the messages on this device. */
    fun hide(list: List<GroupMessageEntity>) {
        viewModelScope.launch { LoadLocalIdsTask(this@GroupChatViewModel2, list)() }
    }

    /**
     * Targets are reduced to their peerId as Long.
     */
    fun forward(list: List<GroupMessageEntity>, targets: List<FriendRow>) {
        viewModelScope.launch { ForwardMessagesTask(this@GroupChatViewModel2, list, targets.map { it.peerId.toLong() })() }
    }

    /** The forms the shared chat lambdas use. */
    fun launchAction(block: suspend () -> Unit) = launchSend(block)

    suspend fun sendPhoto(file: File) {
        PhotoUploadTask(file, this)()
    }

    /**
     * Casting a List<*> is unchecked, so a wrong element type fails only when forward reads the
     * element, not here.
     */
    @Suppress("UNCHECKED_CAST")
    fun forwardMessages(targets: List<*>, messages: List<*>) = forward(messages as List<GroupMessageEntity>, targets as List<FriendRow>)

    /** Adds "@name " to the draft and records the member for the next send; userId -1 is everyone. */
    fun mention(userId: Int, name: String, draft: MutableState<String>) {
        addSelectedId(userId)
        // A trailing @ already typed is replaced, not doubled: "hi @" with name Ann becomes "hi
        // @Ann ".
        draft.value = draft.value.removeSuffix("@") + "@" + name + " "
    }
}
