package com.sybeto.app.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 好友表的一行. Only peerId is required; other fields default to empty or zero.
 */
@Entity(tableName = "friends")
data class FriendEntity(
    @PrimaryKey val peerId: Int,
    val username: String = "",
    val nickname: String = "",
    val avatar: String = "",
    val signature: String = "",
    /** Takes top priority in [displayName]. */
    val remark: String = "",
    val lastSeen: Long = 0,
    val unread: Int = 0,
) {
    /** First non-blank of remark, nickname and username. */
    val displayName: String
        get() = remark.ifBlank { nickname }.ifBlank { username }
}
