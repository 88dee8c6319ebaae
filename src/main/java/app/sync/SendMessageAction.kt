/*
 * Sends one chat message through the repository's api, like the group sender but without a member
 * list.
 */
package app.sync

import com.sybeto.app.data.api.SendMessageRequest

/**
 * Sends an outbound message, optionally with media metadata.
 */
class SendMessageAction(private val repository: ChatRepository, private val chatId: Int, private val clientId: String, private val messageType: String, private val text: String, private val fallbackText: String, private val replyTo: String, private val extra: String, private val status: Int, private val flags: Int, private val mediaType: Int, private val mediaSize: Int, private val sendTime: Long) {
    /**
     * Only an exact "text" type sends text; every other type sends fallbackText, so text is
     * ignored for them.
     */
    suspend operator fun invoke() = repository.api.send(SendMessageRequest(chatId, clientId, messageType, if (messageType == "text") text else fallbackText, replyTo, extra, status, flags, mediaType, mediaSize, sendTime))
}
