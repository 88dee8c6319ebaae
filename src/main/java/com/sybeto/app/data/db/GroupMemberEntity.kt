package com.sybeto.app.data.db

import androidx.room.Entity

@Entity(
    tableName = "group_members",
    primaryKeys = ["groupId", "userId"]
)
data class GroupMemberEntity(
    val groupId: Int,
    val userId: Int,
    val username: String = "",
    val nickname: String = "",
    val avatar: String = "",
    val joinNick: String = "",
    /** Takes top priority in [displayName]. */
    val remark: String = "",
    val role: Int = 0
) {
    /** First non-blank of remark, join nick, nickname and username. */
    val displayName: String
        get() = remark.ifBlank { joinNick }.ifBlank { nickname }.ifBlank { username }
}
