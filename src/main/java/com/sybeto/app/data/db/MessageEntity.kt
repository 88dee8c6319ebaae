/*
 * Defines the Room row for the messages table, carrying the BubbleMessage properties plus server,
 * peer, favorite and hidden fields. The unique clientId index means no two rows can share a
 * clientId, while the peerId-plus-ts index serves lookups of one peer's messages ordered by time.
 */
package com.sybeto.app.data.db

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * 本地保存的一条消息.
 */
@Entity(
    tableName = "messages",
    indices = [Index(value = ["clientId"], unique = true), Index(value = ["peerId", "ts"]), Index(value = ["serverId"])]
)
/**
 * With autoGenerate, a localId of 0 tells Room to assign a new key on insert, so new messages can
 * be built without one.
 */
data class MessageEntity(
    @PrimaryKey(autoGenerate = true)
    override val localId: Long = 0,
    val serverId: Long = 0,
    override val clientId: String,
    val peerId: Int,
    override val fromMe: Boolean,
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
    override val quotedId: Long = 0,
    override val quotedFrom: Int = 0,
    override val quotedType: String = "",
    override val quotedText: String = "",
    override val recalled: Boolean = false,
    val favorited: Boolean = false,
    val favId: Long = 0,
    val hidden: Boolean = false,
) : BubbleMessage
