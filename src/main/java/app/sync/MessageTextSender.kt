/*
 * Sends a one-to-one text message. The trimmed text is inserted locally, then sent as a pending
 * message with the same client id and row id, and the send result is returned. The invoke operator
 * makes an instance directly callable.
 */
package app.sync

/** 单聊文字发送：去除首尾空白后先插入本地，再发送到服务器。 */
class MessageTextSender(
    private val rawText: String,
    private val repo: ChatRepository,
    private val peerId: Int,
    /** 发送时间戳。 */
    private val sendTime: Long
) {
    /** The overlay's form; its fifth value (always null there) is not used. */
    @Suppress("UNUSED_PARAMETER")
    constructor(rawText: String, repo: ChatRepository, peerId: Int, sendTime: Long, unused: Any?) : this(rawText, repo, peerId, sendTime)

    suspend operator fun invoke(): Boolean = send()

    suspend fun send(): Boolean {
        val content = rawText.trim()
        // Whitespace-only input returns false with no id taken and nothing stored.
        if (content.isEmpty()) return false
        val clientMessageId = repo.newClientId()
        val localMessageId = repo.messageDao.insert(
            repo.createMessage(
                peerId,
                clientMessageId,
                "text",
                content,
                null,
                null,
                0,
                null,
                null,
                0,
                0,
                0,
                sendTime
            )
        )
        // The text goes in msgType with content null; width, height and duration are omitted, so
        // the call's default values apply.
        return repo.sendPendingMessage(
            messageId = localMessageId,
            clientMessageId = clientMessageId,
            peerId = peerId,
            senderName = "text",
            msgType = content,
            content = null,
            thumbUrl = null,
            size = 0,
            replyJson = null,
            sendTime = sendTime
        )
    }
}
