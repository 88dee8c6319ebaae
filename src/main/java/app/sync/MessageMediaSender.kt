/*
 * Sends a media message to one peer. A local row is inserted first, then the file is uploaded and
 * the pending message is sent with the server's url and metadata, reusing the same client id and
 * row id. A throw in the upload or the send sets the row to state 2 and is rethrown, so a false
 * result can only come from the send call itself.
 */
package app.sync

import java.io.File

/** 单聊媒体发送：先写入本地消息，再上传并发送到服务器。 */
class MessageMediaSender(
    private val remoteFile: File?,
    private val localFile: File,
    private val repo: ChatRepository,
    private val thumbFile: File?,
    private val peerId: Int,
    private val senderName: String,
    private val caption: String,
    private val mediaWidth: Int,
    private val mediaHeight: Int,
    private val duration: Int,
    /** 发送时间戳。 */
    private val sendTime: Long,
    private val uploader: (Int) -> Unit,
    private val mimeType: String
) {
    suspend fun send(): Boolean {
        // A remote file, if present, is uploaded in place of the local one; the local file still
        // gives the stored path and size.
        val uploadSource = remoteFile ?: localFile
        val clientMessageId = repo.newClientId()
        val localMessageId = repo.messageDao.insert(
            repo.createMessage(
                peerId,
                clientMessageId,
                senderName,
                caption,
                null,
                null,
                localFile.length().toInt(),
                localFile.absolutePath,
                thumbFile?.absolutePath,
                mediaWidth,
                mediaHeight,
                duration,
                sendTime
            )
        )
        // 上传并发送，出错时把本地消息状态置为 2 后重新抛出
        return try {
            // Progress is reported through the uploader callback while the upload runs.
            val uploaded = repo.uploadMedia(
                type = senderName,
                file = uploadSource,
                thumb = thumbFile,
                width = mediaWidth,
                height = mediaHeight,
                duration = duration,
                onProgress = uploader,
                mimeType = mimeType
            )
            // The server-returned size and dimensions replace the locally measured ones, and the
            // caption goes in replyJson.
            repo.sendPendingMessage(
                messageId = localMessageId,
                clientMessageId = clientMessageId,
                peerId = peerId,
                senderName = senderName,
                msgType = null,
                content = uploaded.url,
                thumbUrl = uploaded.thumb,
                size = uploaded.size,
                width = uploaded.width,
                height = uploaded.height,
                duration = uploaded.duration,
                replyJson = caption,
                sendTime = sendTime
            )
        } catch (e: Throwable) {
            repo.messageDao.setState(localMessageId, 2)
            throw e
        }
    }
}
