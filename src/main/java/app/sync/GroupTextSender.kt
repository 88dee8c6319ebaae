/*
 * Sends a group text message. The trimmed text is stored locally first, then sent as a pending
 * message under the same client id and row id. The invoke operator lets an instance be called like
 * a function.
 */
package app.sync

/** 群聊文字发送：去除首尾空白后先插入本地，再发送到服务器。 */
class GroupTextSender(
    private val rawText: String,
    private val repo: ChatRepository,
    private val groupId: Int,
    private val mentions: List<Int>,
    /** 发送时间戳。 */
    private val sendTime: Long
) {
    /** The form the group chat builds: mentions as ids or members; timeoutMs is the quoted server id. */
    constructor(repository: ChatRepository, groupId: Int, content: String, mentionedIds: List<Any>, timeoutMs: Long) : this(
        content, repository, groupId,
        mentionedIds.mapNotNull { (it as? Number)?.toInt() ?: (it as? com.sybeto.app.data.db.GroupMemberEntity)?.userId }, timeoutMs,
    )

    suspend operator fun invoke(): Boolean = send()

    suspend fun send(): Boolean {
        val text = rawText.trim()
        // Blank or whitespace-only input returns false before any id is taken or row inserted, so
        // nothing is stored.
        if (text.isEmpty()) return false
        val clientMessageId = repo.newClientId()
        val localMessageId = repo.groupDao.insert(
            repo.createGroupMessage(
                groupId,
                clientMessageId,
                "text",
                text,
                0,
                null,
                null,
                0,
                0,
                0,
                mentions,
                sendTime
            )
        )
        // Here the text travels in msgType with null content, where the media senders use the
        // opposite placement, and the Boolean result is returned as is.
        return repo.sendGroupPendingMessage(
            messageId = localMessageId,
            clientMessageId = clientMessageId,
            targetUin = groupId,
            senderName = "text",
            msgType = text,
            content = null,
            thumbUrl = null,
            size = 0,
            width = 0,
            height = 0,
            duration = 0,
            replyJson = null,
            mentions = mentions,
            sendTime = sendTime
        )
    }
}
