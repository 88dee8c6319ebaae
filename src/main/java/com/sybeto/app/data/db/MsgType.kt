/*
 * Defines the string codes for message kinds, says which kinds carry remote media to download, and
 * maps each kind to a short bracketed preview label.
 */
package com.sybeto.app.data.db

object MsgType {
    const val TEXT = "text"
    const val IMAGE = "image"
    const val FILE = "file"
    const val POKE = "poke"
    const val SYSTEM = "system"
    const val AUDIO = "audio"
    const val VIDEO = "video"

    fun downloadsRemote(type: String): Boolean =
        type == IMAGE || type == VIDEO || type == AUDIO || type == FILE

    /**
     * SYSTEM and any unknown code fall to else and get an empty label.
     */
    fun label(type: String): String = when (type) {
        TEXT -> ""
        IMAGE -> "[图片]"
        VIDEO -> "[视频]"
        AUDIO -> "[语音]"
        FILE -> "[文件]"
        POKE -> "[拍一拍]"
        else -> ""
    }
}
