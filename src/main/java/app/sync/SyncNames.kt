package app.sync

import com.sybeto.app.data.api.MediaDto
import com.sybeto.app.data.api.SyncResponse
import com.sybeto.app.data.api.UserDto

// The sync/poll reply's fields under the names SyncProcessor uses; the DTO's own fields are the truth.
internal val SyncResponse.isOk: Boolean get() = ok
internal val SyncResponse.groupCursor: Long get() = group_cursor
internal val SyncResponse.serverTime: Long get() = server_time
internal val SyncResponse.friendsVersion: Int get() = friends_ver
internal val SyncResponse.groupsVersion: Int get() = groups_ver
internal val SyncResponse.recalledIds: List<Long> get() = recalled_ids
internal val SyncResponse.groupRecalledIds: List<Long> get() = group_recalled_ids
internal val SyncResponse.groupMessages get() = group_messages
internal val SyncResponse.friendsChanged: Boolean get() = friends_changed
internal val SyncResponse.groupsChanged: Boolean get() = groups_changed

// The media/upload reply's fields under the names the senders use.
internal val MediaDto.mediaUrl: String get() = url
internal val MediaDto.thumbUrl: String get() = thumb
internal val MediaDto.width: Int get() = w
internal val MediaDto.height: Int get() = h
internal val MediaDto.duration: Int get() = dur
internal val MediaDto.sizeBytes: Int get() = size

// users/list's user fields under the names the search uses.
internal val UserDto.isFriend: Boolean get() = is_friend
internal val UserDto.lastSeen: Long get() = last_seen
