/*
 * Uploads a file as an image through uploadMedia. If the file is missing or zero bytes long, it
 * throws IllegalStateException instead.
 */
package app.group.ui

import java.io.File

class PhotoUploadTask(
    private val file: File,
    private val uploader: GroupChatViewModel2,
) {
    suspend operator fun invoke(): Any? =
        if (!file.exists() || file.length() <= 0L) {
            throw IllegalStateException("拍照失败")
        } else {
            uploader.uploadMedia(file, "image")
        }
}
