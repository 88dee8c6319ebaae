package com.sybeto.app.data.db

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * 本地保存的一条群消息. [mentions] 是被 @ 的用户 id, 逗号分隔 (-1 = 全体成员).
 */
@Entity(
    tableName = "group_messages",
    indices = [Index(value = ["clientId"], unique = true), Index(value = ["groupId", "ts"]), Index(value = ["serverId"])]
)
data class GroupMessageEntity(
    @PrimaryKey(autoGenerate = true)
    override val localId: Long = 0,
    val serverId: Long = 0,
    override val clientId: String,
    val groupId: Int,
    val senderId: Int,
    override val fromMe: Boolean = false,
    override val type: String = "text",
    override val text: String? = null,
    override val mediaUrl: String? = null,
    override val mediaThumb: String? = null,
    override val mediaSize: Int = 0,
    override val duration: Int = 0,
    override val width: Int = 0,
    override val height: Int = 0,
    override val localPath: String? = null,
    override val ts: Long = 0,
    override val state: Int = 1,
    val mentions: String = "",
    override val quotedId: Long = 0,
    override val quotedFrom: Int = 0,
    override val quotedType: String = "",
    override val quotedText: String = "",
    override val recalled: Boolean = false,
    val favorited: Boolean = false,
    val favId: Long = 0,
    val hidden: Boolean = false,
) : BubbleMessage {
    /** [mentions] as ids; blanks and non-numbers are skipped. */
    val mentionIds: List<Int>
        get() = mentions.split(',').mapNotNull { it.trim().toIntOrNull() }
}
