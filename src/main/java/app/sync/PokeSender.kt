/*
 * Sends a poke to a peer. A local row of type poke with no text or media is inserted, then sent as
 * a pending message under the same ids, and the send result is returned.
 */
package app.sync

/** 戳一戳发送：先插入本地消息，再发送到服务器。 */
class PokeSender(private val repo: ChatRepository, private val peerId: Int) {
    suspend fun send(): Boolean {
        val clientMessageId = repo.newClientId()
        val localMessageId = repo.messageDao.insert(
            repo.createMessage(
                peerId = peerId,
                clientMessageId = clientMessageId,
                msgType = "poke",
                text = null,
                url = null,
                thumbUrl = null,
                size = 0,
                localUri = null,
                localThumbUri = null,
                width = 0,
                height = 0,
                duration = 0
            )
        )
        // No send time is passed to either call, so both rely on their parameters' defaults.
        return repo.sendPendingMessage(
            messageId = localMessageId,
            clientMessageId = clientMessageId,
            peerId = peerId,
            senderName = "poke",
            content = null,
            thumbUrl = null,
            size = 0,
            replyJson = null
        )
    }
}
