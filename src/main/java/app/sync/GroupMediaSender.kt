/*
 * Sends a media message to a group in two phases. A local row is inserted first so the message
 * exists at once. Then the file is uploaded, and the pending message is sent with the server's
 * url, thumb and dimensions. The same client id and local row id tie both phases together. If the
 * upload or the send throws, the local row is set to state 2 before the error propagates, so the
 * caller still sees the failure.
 */
package app.sync

import java.io.File

/** 群聊媒体发送：先写入本地消息，再上传并发送到服务器。 */
class GroupMediaSender(
    private val remoteFile: File?,
    private val localFile: File,
    private val repo: ChatRepository,
    private val thumbFile: File?,
    private val groupId: Int,
    private val senderName: String,
    private val caption: String,
    private val mediaWidth: Int,
    private val mediaHeight: Int,
    private val duration: Int,
    private val mentions: List<Int>,
    /** 发送时间戳。 */
    private val sendTime: Long,
    private val uploader: (Int) -> Unit,
    private val mimeType: String,
) {
    suspend fun send(): Boolean {
        // A remote file, when given, is what gets uploaded; the local file still supplies the
        // stored path, size and name.
        val uploadSource = remoteFile ?: localFile
        val clientMessageId = repo.newClientId()
        // 立即写入本地
        val localMessageId = repo.groupDao.insert(
            repo.run {
                createGroupMessage(
                    groupId,
                    clientMessageId,
                    senderName,
                    caption,
                    localFile.length().toInt(),
                    localFile.absolutePath,
                    thumbFile?.absolutePath,
                    mediaWidth,
                    mediaHeight,
                    duration,
                    mentions,
                    sendTime
                )
            }
        )
        // 上传并发送，出错时把本地消息状态置为 2 后重新抛出
        return try {
            // Upload progress goes to the uploader callback, and the result's size and dimensions
            // replace the locally measured ones.
            val uploaded = repo.uploadMedia(
                type = senderName,
                file = uploadSource,
                thumb = thumbFile,
                width = mediaWidth,
                height = mediaHeight,
                duration = duration,
                onProgress = uploader,
                // Named after localFile, so a gzipped remoteFile is kept and unpacked under the file's own name.
                name = localFile.name,
                mimeType = mimeType
            )
            // The Boolean returned by send comes straight from this call.
            repo.sendGroupPendingMessage(
                messageId = localMessageId,
                clientMessageId = clientMessageId,
                targetUin = groupId,
                senderName = senderName,
                msgType = null,
                content = uploaded.url,
                thumbUrl = uploaded.thumb,
                size = uploaded.size,
                width = uploaded.width,
                height = uploaded.height,
                duration = uploaded.duration,
                replyJson = caption,
                mentions = mentions,
                sendTime = sendTime
            )
        } catch (e: Throwable) {
            repo.groupDao.setState(localMessageId, 2)
            throw e
        }
    }
}
