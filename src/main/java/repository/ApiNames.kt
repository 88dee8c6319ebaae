package repository

import com.sybeto.app.data.api.ApiService
import com.sybeto.app.data.api.GroupIdRequest
import com.sybeto.app.data.api.GroupInviteRequest
import com.sybeto.app.data.api.GroupKickRequest
import com.sybeto.app.data.api.GroupMessageDto
import com.sybeto.app.data.api.GroupNickRequest
import com.sybeto.app.data.api.GroupNoticeRequest
import com.sybeto.app.data.api.GroupRenameRequest
import com.sybeto.app.data.api.GroupRoleRequest
import com.sybeto.app.data.api.GroupSendRequest
import com.sybeto.app.data.api.GroupTransferRequest
import com.sybeto.app.data.api.IdRequest
import com.sybeto.app.data.api.LoginRequest
import com.sybeto.app.data.api.MessageDto
import com.sybeto.app.data.api.RegisterRequest
import com.sybeto.app.data.api.SendMessageRequest
import com.sybeto.app.data.api.SettingsUpdateRequest
import java.io.File

// The ApiService routes and DTO fields under the names ChatRepository uses. The routes and the
// DTOs' own fields are the truth; these only map the repository's names onto them.

internal suspend fun ApiService.login(username: String, password: String, device: String) =
    login(LoginRequest(username, password, device))
internal suspend fun ApiService.register(username: String, password: String, nickname: String, device: String) =
    register(RegisterRequest(username, password, nickname, device))
internal suspend fun ApiService.logout() = logout(emptyMap())
internal suspend fun ApiService.myGroups() = groups(emptyMap())
internal suspend fun ApiService.groupMembers(groupId: Int) = groupGet(GroupIdRequest(groupId))
/** The latest [limit] messages with [peerId]. */
internal suspend fun ApiService.messageHistory(peerId: Int, limit: Int): List<MessageDto> =
    messages(mapOf("peer_id" to peerId, "limit" to limit)).messages
internal suspend fun ApiService.userProfile(userId: Int) = user(IdRequest(userId))
internal suspend fun ApiService.groupInfo(groupId: Int) = groupGet(GroupIdRequest(groupId))
/** The server has no privacy route; settings/update ignores what it doesn't know. */
@Suppress("UNUSED_PARAMETER")
internal suspend fun ApiService.updatePrivacy(searchable: Boolean?, needVerify: Boolean?) =
    settingsUpdate(SettingsUpdateRequest())
internal suspend fun ApiService.leaveGroup(groupId: Int) = groupLeave(GroupIdRequest(groupId))
internal suspend fun ApiService.dissolveGroup(groupId: Int) = groupDismiss(GroupIdRequest(groupId))
internal suspend fun ApiService.removeGroupMember(groupId: Int, userId: Int) = groupKick(GroupKickRequest(groupId, userId))
internal suspend fun ApiService.addGroupMembers(groupId: Int, userIds: List<Int>) = groupInvite(GroupInviteRequest(groupId, userIds))
internal suspend fun ApiService.setGroupMemberAlias(groupId: Int, alias: String) = groupNick(GroupNickRequest(groupId, alias))
internal suspend fun ApiService.renameGroup(groupId: Int, name: String) = groupRename(GroupRenameRequest(groupId, name))
internal suspend fun ApiService.updateGroupAnnouncement(groupId: Int, notice: String) = groupNotice(GroupNoticeRequest(groupId, notice))
internal suspend fun ApiService.changeGroupOwner(groupId: Int, userId: Int) = groupTransfer(GroupTransferRequest(groupId, userId))
internal suspend fun ApiService.setGroupMemberRole(groupId: Int, userId: Int, role: Int) = groupSetRole(GroupRoleRequest(groupId, userId, role))
/** Multipart media/upload (app.media.uploadFile). */
internal suspend fun ApiService.uploadMedia(
    type: String, file: File, thumb: File?, width: Int, height: Int, duration: Int,
    onProgress: ((Int) -> Unit)?, mimeType: String?, name: String?,
) = app.media.uploadFile(this, type, file, thumb, width, height, duration, name, mimeType).also { onProgress?.invoke(100) }
/** messages/send; [attachment] is the url when there is no media url, [quoteId] the quoted message. */
internal suspend fun ApiService.sendMessage(
    peerId: Int, clientId: String, type: String, text: String?, attachment: String?, mediaUrl: String?, thumbUrl: String?,
    width: Int, size: Int, height: Int, duration: Int, quoteId: Long,
) = send(SendMessageRequest(peerId, clientId, type, text, mediaUrl ?: attachment, thumbUrl, size, duration, width, height, quoteId))
/** groups/send, as [sendMessage] plus the mentioned user ids. */
internal suspend fun ApiService.sendGroupMessage(
    groupId: Int, clientId: String, type: String, text: String?, attachment: String?, mediaUrl: String?, thumbUrl: String?,
    width: Int, size: Int, height: Int, duration: Int, mentions: List<Int>, quoteId: Long,
) = groupSend(GroupSendRequest(groupId, clientId, type, text, mediaUrl ?: attachment, thumbUrl, size, duration, width, height, mentions, quoteId))

internal val MessageDto.clientMsgId: String get() = cid
internal val MessageDto.fromId: Int get() = from
internal val MessageDto.toId: Int get() = to
internal val MessageDto.content: String? get() = text
internal val MessageDto.mediaUrl: String? get() = url
internal val MessageDto.thumbUrl: String? get() = thumb
internal val MessageDto.width: Int get() = w
internal val MessageDto.height: Int get() = h
internal val MessageDto.duration: Int get() = dur
internal val MessageDto.createdAt: Long get() = ts
/** The quoted message's server id. */
internal val MessageDto.expireAt: Long get() = quote?.id ?: quote_id

internal val GroupMessageDto.id: Long get() = messageId
internal val GroupMessageDto.clientMsgId: String get() = chatId
internal val GroupMessageDto.fromId: Int get() = senderId
internal val GroupMessageDto.type: String get() = messageType
internal val GroupMessageDto.content: String? get() = messageText
internal val GroupMessageDto.width: Int get() = mediaWidth
internal val GroupMessageDto.size: Int get() = mediaSize
internal val GroupMessageDto.height: Int get() = mediaHeight
internal val GroupMessageDto.duration: Int get() = mediaDuration
internal val GroupMessageDto.createdAt: Long get() = timestamp
/** The quoted message's server id. */
internal val GroupMessageDto.expireAt: Long get() = quote?.id ?: quoteId
