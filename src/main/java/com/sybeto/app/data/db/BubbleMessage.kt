package com.sybeto.app.data.db

/**
 * What a chat bubble reads from a stored message, 1:1 ([MessageEntity]) or group ([GroupMessageEntity]).
 */
interface BubbleMessage {
    val localId: Long
    val clientId: String
    val fromMe: Boolean
    val type: String
    val text: String?
    val mediaUrl: String?
    val mediaThumb: String?
    val mediaSize: Int
    val duration: Int
    val width: Int
    val height: Int
    val localPath: String?
    val ts: Long

    /** 0 pending, 1 sent, 2 failed. */
    val state: Int
    val quotedId: Long
    val quotedFrom: Int
    val quotedType: String
    val quotedText: String
    val recalled: Boolean
}
