/*
 * ChatRepository is the app's single gateway between the server API, the session store and the
 * local message, friend, user and group tables. Each outgoing message follows the same path. A
 * local row is inserted first with state 0, the API is called, and the row is then confirmed as
 * state 1 with its server id and time, or marked failed as state 2. Incoming messages pass through
 * saveMessage and saveGroupMessage. These drop duplicates by client id and bump unread counts only
 * for ids above what the last friends or groups list already counted, so refreshFriends and
 * refreshGroups fill the maps that those saves read. Login and register reset the sync cursors in
 * the session store, and the send paths advance them. One shared instance is obtained through the
 * companion's get.
 */
package repository

import android.content.Context
import android.os.Build
import android.os.SystemClock
import clock.ServerClock
import com.sybeto.app.data.api.ApiService
import com.sybeto.app.data.api.AuthResponse
import com.sybeto.app.data.api.FavoritesResponse
import com.sybeto.app.data.api.GroupActionResponse
import com.sybeto.app.data.api.GroupDto
import com.sybeto.app.data.api.GroupGetResponse
import com.sybeto.app.data.api.GroupListResponse
import com.sybeto.app.data.api.GroupMemberDto
import com.sybeto.app.data.api.GroupMessageDto
import com.sybeto.app.data.api.GroupSendResponse
import com.sybeto.app.data.api.MediaDto
import com.sybeto.app.data.api.MediaResponse
import com.sybeto.app.data.api.MessageDto
import com.sybeto.app.data.api.SendResponse
import com.sybeto.app.data.api.SimpleResponse
import com.sybeto.app.data.api.apiCall
import com.sybeto.app.data.api.GroupReadRequest
import com.sybeto.app.data.db.FriendEntity
import com.sybeto.app.data.db.GroupEntity
import com.sybeto.app.data.db.GroupMemberEntity
import com.sybeto.app.data.db.AppDatabase
import com.sybeto.app.data.db.FriendDao
import com.sybeto.app.data.db.GroupDao
import com.sybeto.app.data.db.GroupMessageEntity
import com.sybeto.app.data.db.MessageDao
import com.sybeto.app.data.db.MessageEntity
import com.sybeto.app.data.db.UserDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.ApiClient
import network.ApiException
import session.ActiveChat
import app.session.SessionStore
import app.media.MimeTypes
import app.sync.MessageMediaSender
import java.io.File
import java.util.UUID

/**
 * Every dependency is fixed in init: one API client, the session store, and four DAOs taken from
 * the same app database.
 */
class ChatRepository(val appContext: Context) {
    val api: ApiService
    val sessionStore: SessionStore
    val messageDao: MessageDao
    val friendDao: FriendDao
    val userDao: UserDao
    val groupDao: GroupDao
    /**
     * A SupervisorJob on the IO dispatcher, so a failing task launched by runInBackground does not
     * cancel the others.
     */
    private val scope: CoroutineScope

    /**
     * Marked volatile because it is read from coroutines on other threads. The send paths invoke
     * it when the server answers with HTTP 401.
     */
    @Volatile
    var unauthorizedHandler: (() -> Unit)? = null

    // Members under the names their callers use.
    val apiService: ApiService get() = api
    val dao: FriendDao get() = friendDao
    val onSessionExpired: (() -> Unit)? get() = unauthorizedHandler
    fun getDeviceName(): String = deviceName()
    /**
     * Delegates to the companion's generator, which returns a random UUID with its dashes removed:
     * 32 hex characters.
     */
    fun newClientId(): String = Companion.newClientId()

    /** The users I have blocked (users/blocked), kept by [app.sync.RefreshBlock]. */
    val blockedIds = kotlinx.coroutines.flow.MutableStateFlow<Set<Int>>(emptySet())
    /** The newest server id per friend / group whose unread count the last friends/groups list gave. */
    private val countedUpTo = java.util.concurrent.ConcurrentHashMap<Int, Long>()
    /**
     * The group counterpart of countedUpTo, filled by replaceGroups and read by saveGroupMessage.
     * A group missing from the map counts as 0, so every message with a positive id may bump its
     * count.
     */
    private val groupCountedUpTo = java.util.concurrent.ConcurrentHashMap<Int, Long>()
    /**
     * The member function and the Throwable extension both compile to a JVM method taking one
     * Throwable, so the extension needs its own JvmName to avoid a signature clash.
     */
    fun toFavoritesError(t: Throwable): FavoritesResponse = favoritesError(t)
    @JvmName("throwableToFavoritesError") fun Throwable.toFavoritesError(): FavoritesResponse = favoritesError(this)

    /**
     * The database must be obtained before the four DAO fields, which are all read from it.
     */
    init {
        api = ApiClient.create()
        val database = AppDatabase.get(appContext)
        sessionStore = SessionStore.get(appContext)
        messageDao = database.messages()
        friendDao = database.friends()
        userDao = database.users()
        groupDao = database.groups()
        scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        // A 401 ends the session: the local part of logout, without the server call.
        unauthorizedHandler = { sessionStore.clear(); runInBackground { AppDatabase.wipe(appContext) } }
    }

    /**
     * Manufacturer and model are joined with a space. trim removes that space when either part is
     * empty. The result is sent with login and register.
     */
    private fun deviceName(): String =
        "${Build.MANUFACTURER} ${Build.MODEL}".trim()

    /**
     * An ApiException supplies its own user message and code. Any other throwable gets a generic
     * network-error message and a null code.
     */
    private fun favoritesError(t: Throwable): FavoritesResponse =
        FavoritesResponse(
            error = if (t is ApiException) t.userMessage else "网络异常，请稍后重试",
            code = (t as? ApiException)?.code,
        )

    // 已与服务器对时则按对时时的偏移推算当前时间，否则使用本机时间
    private fun currentTimeMillis(): Long {
        // Set by the server clock sync. Long.MIN_VALUE means no sync has happened yet.
        val elapsedAtSync = ServerClock.elapsedAtSync
        return if (elapsedAtSync == Long.MIN_VALUE) {
            System.currentTimeMillis()
        } else {
            // The elapsed time since the sync is added to the server time recorded then. For
            // example, synced at elapsed 10_000 with server time 2_000_000, and then read at
            // elapsed 15_000, this gives 2_005_000. Elapsed realtime is monotonic, so changing the
            // device clock does not shift the result.
            SystemClock.elapsedRealtime() - elapsedAtSync + ServerClock.serverTimeAtSync
        }
    }

    // 服务端时间戳单位为秒；缺失时取当前时间
    private fun normalizeServerTimestamp(seconds: Long): Long =
        if (seconds > 0L) seconds * 1000 else currentTimeMillis()

    /**
     * Throws when the response is not ok or has a blank token, so the session is left untouched on
     * failure.
     */
    suspend fun login(username: String, password: String) {
        val resp: AuthResponse = apiCall { api.login(username, password, deviceName()) }
        if (!resp.ok || resp.token.isBlank()) {
            throw IllegalStateException(resp.error ?: "登录失败")
        }
        val previousUserId = sessionStore.userId
        // The local database is wiped only when a different user was logged in before. A stored id
        // of 0 means no earlier login, so the wipe is skipped.
        if (previousUserId != 0 && previousUserId != resp.user.id) {
            AppDatabase.wipe(appContext)
        }
        // Clearing before saveLogin keeps fields from the previous session from lingering beside
        // the new token.
        sessionStore.clear()
        sessionStore.saveLogin(resp.token, resp.user)
        // The cursors, flags, stamp and index are reset so that the next sync starts from the
        // beginning for this account. An index of -1 marks that no sync has run yet.
        sessionStore.cursor = 0L
        sessionStore.syncFlags = 0
        sessionStore.syncStamp = 0L
        sessionStore.groupCursor = 0L
        sessionStore.syncIndex = -1
    }

    /**
     * Saves the login and resets the same sync fields as login, without the earlier-user check,
     * wipe or clear that login performs.
     */
    suspend fun register(username: String, password: String, nickname: String) {
        val resp: AuthResponse = apiCall { api.register(username, password, nickname, deviceName()) }
        if (!resp.ok || resp.token.isBlank()) {
            throw IllegalStateException(resp.error ?: "注册失败")
        }
        sessionStore.saveLogin(resp.token, resp.user)
        sessionStore.cursor = 0L
        sessionStore.syncFlags = 0
        sessionStore.syncStamp = 0L
        sessionStore.groupCursor = 0L
        sessionStore.syncIndex = -1
    }

    suspend fun logout() {
        // 服务端注销失败不影响本地退出
        runCatching { apiCall<SimpleResponse> { api.logout() } }
        // The local session and database are cleared even when the server call above failed.
        sessionStore.clear()
        AppDatabase.wipe(appContext)
    }

    suspend fun refreshGroups() {
        withContext(Dispatchers.IO) {
            // The response goes to the private replaceGroups extension below, which does nothing
            // when the response is not ok.
            val groups = apiCall { api.myGroups() }
            groupDao.replaceGroups(groups)
        }
    }

    suspend fun refreshGroup(groupId: Int) {
        withContext(Dispatchers.IO) {
            // A groups/get response that updates both the group row and its members through the
            // replaceMembers extension.
            val members = apiCall { api.groupMembers(groupId) }
            groupDao.replaceMembers(groupId, members)
        }
    }

    suspend fun syncHistory(peerId: Int) {
        withContext(Dispatchers.IO) {
            // Fetches the last 40 messages with the peer. bumpUnread is false, so history never
            // changes unread counts, and copies already stored are dropped by saveMessage.
            val history = apiCall { api.messageHistory(peerId, 40) }
            history.forEach { saveMessage(it, false) }
        }
    }

    suspend fun fetchUserProfile(userId: Int) = withContext(Dispatchers.IO) {
        // Failures are returned inside the Result instead of being thrown.
        runCatching { apiCall { api.userProfile(userId) } }
    }

    suspend fun fetchGroupInfo(groupId: Int) = withContext(Dispatchers.IO) {
        runCatching { apiCall { api.groupInfo(groupId) } }
    }

    suspend fun updateUserProfile(
        nickname: String? = null,
        avatar: String? = null,
        gender: Int? = null,
        signature: String? = null,
        region: String? = null,
        birthday: String? = null,
    ) = withContext(Dispatchers.IO) {
        // ProfileUpdateCall is built with signature before gender in its argument order, then
        // invoked with this coroutine scope.
        app.sync.ProfileUpdateCall(this@ChatRepository, nickname, avatar, signature, gender, region, birthday)(this)
    }

    suspend fun updatePrivacy(
        searchable: Boolean? = null,
        needVerify: Boolean? = null,
    ) = withContext(Dispatchers.IO) {
        apiCall { api.updatePrivacy(searchable, needVerify) }
    }

    /**
     * A null from safeApiCall returns false with nothing changed locally. Once any response
     * arrives, the local group and its members are removed whatever its ok flag, and the list is
     * then refetched.
     */
    suspend fun leaveGroup(groupId: Int): Boolean {
        val resp = safeApiCall { api.leaveGroup(groupId) } ?: return false
        groupDao.deleteGroup(groupId)
        groupDao.clearMembers(groupId)
        refreshGroups()
        return resp.ok
    }

    suspend fun dissolveGroup(groupId: Int): Boolean {
        // Only the group list is refetched here. No local rows are removed directly.
        val resp = safeApiCall { api.dissolveGroup(groupId) } ?: return false
        refreshGroups()
        return resp.ok
    }

    suspend fun removeGroupMember(groupId: Int, userId: Int): Boolean {
        // Each member or settings operation below follows the same pattern: call the API, refetch
        // this group's row and members if a response came back, and report the ok flag.
        val resp = safeApiCall { api.removeGroupMember(groupId, userId) } ?: return false
        refreshGroup(groupId)
        return resp.ok
    }

    suspend fun addGroupMembers(groupId: Int, userIds: List<Int>): Boolean {
        val resp = safeApiCall { api.addGroupMembers(groupId, userIds) } ?: return false
        refreshGroup(groupId)
        return resp.ok
    }

    suspend fun setGroupMemberAlias(groupId: Int, alias: String): Boolean {
        val resp = safeApiCall { api.setGroupMemberAlias(groupId, alias) } ?: return false
        refreshGroup(groupId)
        return resp.ok
    }

    /**
     * Reads local members only. The map goes from user id to display name, which may be null.
     */
    suspend fun getGroupMemberNames(groupId: Int): Map<Int, String?> =
        groupDao.members(groupId).associate { it.userId to it.displayName }

    /**
     * Any exception becomes null, so callers can tell "no response" (null) apart from "rejected"
     * (ok false).
     */
    suspend fun safeApiCall(block: suspend () -> GroupActionResponse): GroupActionResponse? =
        runCatching { apiCall { block() } }.getOrNull()

    /**
     * Falls back to a name built from the group id when the row is missing or its name is blank.
     */
    suspend fun getGroupName(groupId: Int): String =
        groupDao.group(groupId)?.name?.takeIf { it.isNotBlank() } ?: "群聊$groupId"

    suspend fun renameGroup(groupId: Int, newName: String): Boolean {
        val resp = safeApiCall { api.renameGroup(groupId, newName) } ?: return false
        refreshGroup(groupId)
        return resp.ok
    }

    suspend fun updateGroupAnnouncement(groupId: Int, content: String): Boolean {
        val resp = safeApiCall { api.updateGroupAnnouncement(groupId, content) } ?: return false
        refreshGroup(groupId)
        return resp.ok
    }

    suspend fun changeGroupOwner(groupId: Int, newOwnerId: Int): Boolean {
        val resp = safeApiCall { api.changeGroupOwner(groupId, newOwnerId) } ?: return false
        refreshGroup(groupId)
        return resp.ok
    }

    suspend fun setGroupMemberRole(groupId: Int, userId: Int, role: Int): Boolean {
        val resp = safeApiCall { api.setGroupMemberRole(groupId, userId, role) } ?: return false
        refreshGroup(groupId)
        return resp.ok
    }

    suspend fun uploadMedia(
        type: String,
        file: File,
        thumb: File?,
        width: Int,
        height: Int,
        duration: Int,
        onProgress: ((Int) -> Unit)?,
        mimeType: String?,
        name: String? = null,
    ): MediaDto {
        val resp: MediaResponse = apiCall {
            api.uploadMedia(type, file, thumb, width, height, duration, onProgress, mimeType, name)
        }
        // A response without ok or without a media URL is treated as a failure, using the server's
        // error text when it has one.
        if (!resp.ok || resp.media.url.isBlank()) {
            throw IllegalStateException(resp.error ?: "媒体上传失败")
        }
        // 本地文件大小与服务器记录的大小不一致时视为上传失败
        val local = file.length()
        val detail = resp.media
        // The check is skipped when either size is 0. For example, a local 2048 against a server
        // 2000 throws, while a server size of 0 passes.
        if (local > 0L && detail.size > 0 && local != detail.size.toLong()) {
            throw IllegalStateException("上传不完整（本地 $local / 服务器 ${detail.size} 字节），请重发")
        }
        // The returned DTO carries the URL and the size that callers put into the message.
        return detail
    }

    suspend fun sendTextMessage(
        peerId: Int,
        type: String,
        content: String?,
        mediaUrl: String?,
        thumbUrl: String?,
        width: Int,
        height: Int,
        duration: Int,
        size: Int,
    ): Boolean {
        // The same client id is stored in the row and sent to the server, so the copy that comes
        // back through sync is matched by saveMessage and not inserted twice.
        val clientMsgId = newClientId()
        val pending = createMessage(
            peerId = peerId,
            clientMsgId = clientMsgId,
            type = type,
            content = content,
            mediaUrl = mediaUrl,
            thumbUrl = thumbUrl,
            width = width,
            height = height,
            duration = duration,
            size = size,
        )
        // The insert returns the local row id, which sendPendingMessage uses to confirm or fail
        // that same row.
        val localId = messageDao.insert(pending)
        // The last argument is the attachment: null for text, and the content for every other
        // type.
        return sendPendingMessage(
            localId,
            clientMsgId,
            peerId,
            type,
            content,
            mediaUrl,
            thumbUrl,
            width,
            height,
            duration,
            size,
            if (type == "text") null else content,
        )
    }

    suspend fun sendPendingMessage(
        localId: Long,
        clientMsgId: String,
        peerId: Int,
        type: String,
        content: String? = null,
        mediaUrl: String? = null,
        thumbUrl: String? = null,
        width: Int = 0,
        height: Int = 0,
        duration: Int = 0,
        size: Int = 0,
        attachment: String? = null,
        // expireAt carries the server id of the quoted message (0 = no quote).
        expireAt: Long = 0L,
    ): Boolean {
        // The result is false on both a rejection and an exception. The method never throws to its
        // caller.
        var sent = false
        try {
            val resp: SendResponse = apiCall {
                api.sendMessage(
                    peerId, clientMsgId, type, content, attachment, mediaUrl, thumbUrl,
                    width, size, height, duration, expireAt,
                )
            }
            if (resp.ok) {
                val full = resp.message
                val sentAt = normalizeServerTimestamp(full.createdAt)
                // Stores the server id, the server's send time in ms, state 1 and the server's
                // media URL on the local row.
                messageDao.confirmSent(localId, full.id, sentAt, 1, resp.message.mediaUrl)
                // The stored cursor only moves forward. It is compared against the value read
                // straight from the "cursor" preference.
                if (resp.message.id > sessionStore.prefs.getLong("cursor", 0L)) {
                    sessionStore.cursor = resp.message.id
                }
                sent = true
            } else {
                // The server answered but refused, so the row is marked failed.
                messageDao.setState(localId, 2)
            }
        } catch (e: Throwable) {
            messageDao.setState(localId, 2)
            // Any exception also marks the row failed. A 401 additionally runs
            // unauthorizedHandler, which clears the session and wipes the database in the
            // background.
            if (e is ApiException && e.httpStatus == 401) unauthorizedHandler?.invoke()
        }
        return sent
    }

    /**
     * Runs on IO. Only the "file" type passes the file name; other types pass an empty name. The
     * MIME type is taken from the file name, and a missing progress callback becomes a no-op.
     */
    suspend fun sendMediaMessageDelayed(
        peerId: Int,
        type: String,
        file: File,
        thumb: File?,
        width: Int,
        height: Int,
        duration: Int,
        expireAt: Long = 0L,
        onProgress: ((Int) -> Unit)? = null,
    ): Boolean = withContext(Dispatchers.IO) {
        // MessageMediaSender sends it (a file with its name, the uploaded thumbnail's url); a
        // failed upload marks the row failed (2) and throws.
        MessageMediaSender(
            null, file, this@ChatRepository, thumb, peerId, type, if (type == "file") file.name else "",
            width, height, duration, expireAt, onProgress ?: {}, MimeTypes.getMimeType(file.name),
        ).send()
    }

    suspend fun sendGroupMediaMessage(
        groupId: Int,
        type: String,
        file: File,
        thumb: File?,
        width: Int,
        height: Int,
        duration: Int,
        mentions: List<Int>,
        expireAt: Long,
        onProgress: ((Int) -> Unit)?,
    ): Boolean = withContext(Dispatchers.IO) {
        // The row is inserted with the local file path and no media URL, so it can be shown before
        // the upload finishes.
        val clientMsgId = newClientId()
        val pending = createGroupMessage(
            groupId = groupId,
            clientMsgId = clientMsgId,
            type = type,
            content = "",
            width = width,
            localPath = file.absolutePath,
            height = height,
            duration = duration,
            mentions = mentions,
            expireAt = expireAt,
        )
        // The returned id identifies the row that is later confirmed or marked failed.
        val localId = groupDao.insertIgnore(pending)
        try {
            // The MIME type argument is null here. A size mismatch in uploadMedia throws and lands
            // in the catch below.
            val media = uploadMedia(type, file, thumb, width, height, duration, onProgress, null)
            // This call never throws, so its Boolean becomes the method's result when the upload
            // succeeded.
            sendPendingGroupMessage(
                localId = localId,
                clientMsgId = clientMsgId,
                groupId = groupId,
                type = type,
                mediaUrl = media.url,
                width = width,
                height = height,
                duration = duration,
                size = media.size.toInt(),
                mentions = mentions,
                expireAt = expireAt,
            )
        } catch (e: Throwable) {
            // Only an upload failure reaches this point. The row is marked failed and false is
            // returned.
            groupDao.setState(localId, 2)
            false
        }
    }

    /** A group media message; [serverId] is the quoted message (0 = none), progress runs 0..1. */
    suspend fun sendMediaMessage(
        groupId: Int, type: String, file: File, thumb: File?,
        mediaWidth: Int, mediaHeight: Int, mediaDuration: Int,
        recipients: List<Int>, serverId: Long, onProgress: ((Float) -> Unit)? = null,
    ): Boolean = sendGroupMediaMessage(
        groupId, type, file, thumb, mediaWidth, mediaHeight, mediaDuration, recipients, serverId,
        onProgress?.let { p -> { percent: Int -> p(percent / 100f) } },
    )

    suspend fun saveMessage(dto: MessageDto, bumpUnread: Boolean): MessageEntity? {
        // A message with neither a client id nor a server id cannot be matched or keyed, so it is
        // dropped.
        if (dto.clientMsgId.isBlank() && dto.id == 0L) return null
        val ownerId = sessionStore.userId
        val fromSelf = dto.fromId == ownerId
        // The peer is always the other party: the recipient for my own messages, the sender for
        // others'.
        val peerId = if (fromSelf) dto.toId else dto.fromId
        if (peerId <= 0) return null

        // 按客户端消息 ID 去重；已存在时只回填服务端 ID
        val existing = if (dto.clientMsgId.isBlank()) null else messageDao.byClientId(dto.clientMsgId)
        if (existing != null) {
            // A local row only gains a server id if it has none yet. An existing server id is
            // never overwritten.
            if (existing.serverId == 0L && dto.id > 0L) {
                messageDao.backfillServerId(existing.localId, dto.id)
            }
            // Duplicates return null, so only newly stored messages reach the caller.
            return null
        }
        // When the client id is blank, the key is built from the server id; for example, id 42
        // becomes "srv-42". Received rows are stored with state 1.
        val message = MessageEntity(
            0L,
            dto.id,
            if (dto.clientMsgId.isBlank()) "srv-${dto.id}" else dto.clientMsgId,
            peerId,
            fromSelf,
            dto.type,
            dto.content,
            dto.mediaUrl,
            dto.thumbUrl,
            dto.size,
            dto.duration,
            dto.width,
            dto.height,
            null,
            normalizeServerTimestamp(dto.createdAt),
            1,
            dto.expireAt,
            dto.quote?.from ?: 0,
            dto.quote?.type ?: "",
            dto.quote?.text ?: "",
            dto.recalled,
        )
        val rowId = messageDao.insertIgnore(message)
        // -1 means the insert was ignored, so nothing was stored and no count changes.
        if (rowId == -1L) return null
        // A message the server's unread count already holds is not counted again.
        val bumpUnread = bumpUnread && dto.id > (countedUpTo[peerId] ?: 0L)

        if (!fromSelf && bumpUnread) {
            // While this chat is open, the count is cleared instead of bumped.
            if (ActiveChat.peerId.value == peerId) {
                friendDao.clearUnread(peerId)
            } else {
                friendDao.bumpUnread(peerId)
            }
        }
        // Only messages from others are returned, each carrying its new local row id.
        return if (fromSelf) null else message.copy(localId = rowId)
    }

    suspend fun saveGroupMessage(dto: GroupMessageDto, bumpUnread: Boolean): GroupMessageEntity? {
        // Because && binds tighter than ||, the message is dropped when both ids are missing, or
        // when the group id is not positive.
        if (dto.clientMsgId.isBlank() && dto.id == 0L || dto.groupId <= 0) return null

        val ownerId = sessionStore.userId
        val fromSelf = dto.fromId == ownerId
        val existing = if (dto.clientMsgId.isBlank()) null else groupDao.byClientId(dto.clientMsgId)
        if (existing != null) {
            if (existing.serverId == 0L && dto.id > 0L) {
                groupDao.backfillServerId(existing.localId, dto.id)
            }
            return null
        }

        // Mentions are stored comma-joined; for example, [3, 5] becomes "3,5". The sender id is
        // kept because a group has many senders.
        val message = GroupMessageEntity(
            0L,
            dto.id,
            if (dto.clientMsgId.isBlank()) "srv-${dto.id}" else dto.clientMsgId,
            dto.groupId,
            dto.fromId,
            fromSelf,
            dto.type,
            dto.content,
            dto.mediaUrl,
            dto.thumbUrl,
            dto.size,
            dto.duration,
            dto.width,
            dto.height,
            null,
            normalizeServerTimestamp(dto.createdAt),
            1,
            dto.mentions.joinToString(","),
            dto.expireAt,
            dto.quote?.from ?: 0,
            dto.quote?.type ?: "",
            dto.quote?.text ?: "",
            dto.recalled,
        )
        val rowId = groupDao.insertIgnore(message)
        if (rowId == -1L) return null

        // System events are stored but never bump unread counts and are never returned.
        val systemEvent = dto.type == "system"
        // The same rule as saveMessage, using the group's id from the last groups list.
        val bumpUnread = bumpUnread && dto.id > (groupCountedUpTo[dto.groupId] ?: 0L)
        if (!fromSelf && !systemEvent && bumpUnread) {
            if (ActiveChat.groupId.value == dto.groupId) {
                groupDao.clearUnread(dto.groupId)
            } else {
                groupDao.bumpUnread(dto.groupId)
            }
        }
        return if (!fromSelf && !systemEvent) message.copy(localId = rowId) else null
    }

    suspend fun sendPendingGroupMessage(
        localId: Long,
        clientMsgId: String,
        groupId: Int,
        type: String,
        content: String? = null,
        mediaUrl: String? = null,
        thumbUrl: String? = null,
        width: Int = 0,
        height: Int = 0,
        duration: Int = 0,
        size: Int = 0,
        attachment: String? = null,
        mentions: List<Int>,
        expireAt: Long,
    ): Boolean {
        // This mirrors sendPendingMessage for groups. It also never throws, and it returns false
        // on both a rejection and an exception.
        var sent = false
        try {
            val resp: GroupSendResponse = apiCall {
                api.sendGroupMessage(
                    groupId, clientMsgId, type, content, attachment, mediaUrl, thumbUrl,
                    width, size, height, duration, mentions, expireAt,
                )
            }
            if (resp.ok) {
                val full = resp.message
                val sentAt = normalizeServerTimestamp(full.createdAt)
                groupDao.confirmSent(localId, full.id, sentAt, 1, resp.message.mediaUrl)
                // The group cursor only moves forward, compared with the value read from the
                // "group_cursor" preference.
                if (resp.message.id > sessionStore.prefs.getLong("group_cursor", 0L)) {
                    sessionStore.groupCursor = resp.message.id
                }
                sent = true
            } else {
                groupDao.setState(localId, 2)
            }
        } catch (e: Throwable) {
            groupDao.setState(localId, 2)
            // A 401 clears the session through the same handler as the 1:1 path.
            if (e is ApiException && e.httpStatus == 401) unauthorizedHandler?.invoke()
        }
        return sent
    }

    /** [sendPendingMessage] under the parameter names of the 1:1 senders: type, text, url, caption; sendTime is the quoted server id. */
    suspend fun sendPendingMessage(
        senderName: String, messageId: Long, clientMessageId: String, peerId: Int, msgType: String? = null,
        content: String?, thumbUrl: String?, size: Int, width: Int = 0, height: Int = 0, duration: Int = 0,
        replyJson: String?, sendTime: Long = 0L,
    ): Boolean = sendPendingMessage(
        messageId, clientMessageId, peerId, senderName, msgType ?: replyJson, content, thumbUrl,
        width, height, duration, size, expireAt = sendTime,
    )

    /** [sendPendingGroupMessage] under the parameter names of the group senders: type, text, url, caption; sendTime is the quoted server id. */
    suspend fun sendGroupPendingMessage(
        messageId: Long, clientMessageId: String, targetUin: Int, senderName: String, msgType: String?,
        content: String?, thumbUrl: String?, size: Int, width: Int, height: Int, duration: Int,
        replyJson: String?, mentions: List<Int>, sendTime: Long,
    ): Boolean = sendPendingGroupMessage(
        messageId, clientMessageId, targetUin, senderName, msgType ?: replyJson, content, thumbUrl,
        width, height, duration, size, mentions = mentions, expireAt = sendTime,
    )

    /**
     * Asks the DAO with a cap of 400 and keeps the tail of that list, so any limit above 400 still
     * yields at most 400 rows.
     */
    suspend fun loadMessages(groupId: Int, limit: Int): List<GroupMessageEntity> =
        groupDao.messages(groupId, 400).takeLast(limit)

    /**
     * Reverses the order the DAO returns for the peer's recent messages.
     */
    suspend fun loadRecentMessages(peerId: Int, limit: Int): List<MessageEntity> =
        messageDao.recent(peerId, limit).reversed()

    /**
     * Falls back to a name built from the peer id when the friend is missing or the display name
     * is blank.
     */
    suspend fun getFriendName(peerId: Int): String =
        friendDao.find(peerId)?.displayName?.takeIf { it.isNotBlank() } ?: "用户$peerId"

    suspend fun createMessage(
        peerId: Int,
        clientMsgId: String,
        type: String,
        content: String? = null,
        mediaUrl: String? = null,
        thumbUrl: String? = null,
        size: Int = 0,
        localPath: String? = null,
        localThumbPath: String? = null,
        width: Int = 0,
        height: Int = 0,
        duration: Int = 0,
        expireAt: Long = 0L,
    ): MessageEntity {
        // expireAt is the quoted message's server id: its sender and text go with my reply, as the server gives them on the peer's.
        val quoted = if (expireAt > 0L) messageDao.recent(peerId, Int.MAX_VALUE).firstOrNull { it.serverId == expireAt } else null
        return MessageEntity(
        0L,
        0L,
        clientMsgId,
        peerId,
        true,
        type,
        content,
        mediaUrl,
        // 有本地缩略图时优先使用本地路径
        localThumbPath ?: thumbUrl,
        size,
        duration,
        width,
        height,
        localPath,
        currentTimeMillis(),
        0,
        expireAt,
        quoted?.let { if (it.fromMe) sessionStore.userId else it.peerId } ?: 0,
        quoted?.type ?: "",
        quoted?.text ?: "",
    )
    }

    /** [createMessage] under the parameter names of the poke sender. */
    suspend fun createMessage(
        peerId: Int, clientMessageId: String, msgType: String, text: String?, url: String?, thumbUrl: String?,
        size: Int, localUri: String?, localThumbUri: String?, width: Int, height: Int, duration: Int,
    ) = createMessage(peerId, clientMessageId, msgType, text, url, thumbUrl, size, localUri, localThumbUri, width, height, duration, 0L)

    suspend fun createGroupMessage(
        groupId: Int,
        clientMsgId: String,
        type: String,
        content: String,
        size: Int = 0,
        localPath: String? = null,
        thumbUrl: String? = null,
        width: Int = 0,
        height: Int = 0,
        duration: Int = 0,
        mentions: List<Int>,
        expireAt: Long,
    ): GroupMessageEntity {
        // expireAt is the quoted message's server id: its sender and text go with my reply, as the server gives them on the others'.
        val quoted = if (expireAt > 0L) groupDao.messages(groupId, Int.MAX_VALUE).firstOrNull { it.serverId == expireAt } else null
        // The media URL stays null until confirmSent stores the server's URL. The sender is my own
        // user id, and the state is 0.
        return GroupMessageEntity(
        0L,
        0L,
        clientMsgId,
        groupId,
        sessionStore.userId,
        true,
        type,
        content,
        null,
        thumbUrl,
        size,
        duration,
        width,
        height,
        localPath,
        currentTimeMillis(),
        0,
        mentions.joinToString(","),
        expireAt,
        quoted?.senderId ?: 0,
        quoted?.type ?: "",
        quoted?.text ?: "",
    )
    }

    /**
     * Returns immediately. Failures are swallowed by runCatching, so a task that throws leaves no
     * trace and does not affect other tasks in the scope.
     */
    fun runInBackground(block: suspend () -> Unit) {
        scope.launch {
            runCatching { block() }
        }
    }

    // The background runner under the names its callers use.
    fun runTask(block: suspend () -> Unit) = runInBackground(block)
    fun launchTask(block: suspend () -> Unit) = runInBackground(block)
    fun runBackground(block: suspend () -> Unit) = runInBackground(block)

    /** The chat's mark-read: clears the unread count and sends messages/read up to the newest server id. */
    suspend fun checkAndExecuteDeferredCheck(peerId: Int) {
        // Builds a MarkReadAction for this peer and invokes it straight away.
        app.sync.MarkReadAction(this, peerId)()
    }

    /** Clears a group's unread count and sends groups/read up to its newest server id. */
    suspend fun markGroupRead(groupId: Int) {
        // The local count is cleared before the server call, so it stays cleared even when
        // groups/read fails. That failure is swallowed.
        groupDao.clearUnread(groupId)
        val maxId = groupDao.maxServerIdIn(groupId)
        runCatching { apiCall { api.groupRead(GroupReadRequest(groupId, maxId)) } }
    }

    /** Reloads the latest history of a 1:1 chat. */
    suspend fun refreshRoom(peerId: Int) = syncHistory(peerId)

    /** friends/list replaces the local friend list; the version is kept for sync/poll. */
    suspend fun refreshFriends() {
        // The filter map is empty. A response that is not ok leaves friends, counts and version
        // unchanged.
        val resp = apiCall { api.friends(emptyMap()) }
        if (!resp.ok) return
        // Records each friend's last message id, so saveMessage will not count again the messages
        // already included in this list's unread numbers. A friend with no last message gets 0.
        resp.friends.forEach { countedUpTo[it.id] = it.last?.id ?: 0L }
        friendDao.reconcileFriends(resp.friends.map {
            FriendEntity(it.id, it.username, it.nickname, it.avatar, it.signature, it.remark, it.last_seen, it.unread)
        })
        // The version is stored only after the friend rows have been reconciled.
        sessionStore.setFriendsVersion(resp.friends_ver)
    }

    /** Friends and groups, each on its own; a failure of one leaves the other. */
    suspend fun refreshAll() {
        // Both refreshes run in turn, and failures of either are swallowed.
        runCatching { refreshFriends() }
        runCatching { refreshGroups() }
    }

    /** Uploads [file] as an image; its URL, or null on failure. */
    suspend fun uploadFile(file: File): String? =
        runCatching { uploadMedia("image", file, null, 0, 0, 0, null, null).url }.getOrNull()

    /** groups/list replaces the local groups; its version is kept for sync/poll. */
    private suspend fun GroupDao.replaceGroups(resp: GroupListResponse) {
        if (!resp.ok) return
        // Like refreshFriends, this records each group's last message id before reconciling the
        // rows.
        resp.groups.forEach { groupCountedUpTo[it.id] = it.last?.id ?: 0L }
        reconcileGroups(resp.groups.map { it.toEntity() })
        sessionStore.setGroupsVersion(resp.groups_ver)
    }

    /** groups/get: the group row and its member list. */
    private suspend fun GroupDao.replaceMembers(groupId: Int, resp: GroupGetResponse) {
        if (!resp.ok) return
        // The group row is upserted before its member list is replaced.
        upsertGroups(listOf(resp.group.toEntity()))
        replaceMembers(groupId, resp.members.map { it.toEntity(groupId) })
    }

    /**
     * The sort time is the last message's timestamp or, without one, the current time in seconds,
     * then converted to Int.
     */
    private fun GroupDto.toEntity() = GroupEntity(
        id, name, avatar, owner, notice, count, role, my_nick, unread,
        (last?.timestamp ?: (System.currentTimeMillis() / 1000)).toInt(),
    )

    private fun GroupMemberDto.toEntity(groupId: Int) = GroupMemberEntity(
        groupId = groupId, userId = id, username = username, nickname = nickname, avatar = avatar,
        joinNick = join_nick, remark = remark, role = role,
    )

    companion object {
        fun newClientId(): String = UUID.randomUUID().toString().replace("-", "")

        // Marked volatile so that the unlocked first read in get sees a fully published instance.
        @Volatile
        var instance: ChatRepository? = null
        // A double-checked lock: the second check inside synchronized stops two threads from both
        // constructing an instance. It keeps the application context, not the caller's.
        fun get(context: Context): ChatRepository = instance ?: synchronized(this) {
            instance ?: ChatRepository(context.applicationContext).also { instance = it }
        }
        // Both aliases return the same shared instance as get.
        fun getInstance(context: Context): ChatRepository = get(context)
        fun instance(context: Context): ChatRepository = get(context)
    }
}

