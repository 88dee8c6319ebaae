/*
 * Sends one group message through the repository's api, choosing the body text by message type.
 */
package app.sync

import com.sybeto.app.data.api.GroupSendRequest

/**
 * Sends an outbound group message, optionally with media metadata.
 */
class GroupSendAction(private val repository: ChatRepository, private val groupId: Int, private val clientId: String, private val messageType: String, private val text: String, private val fallbackText: String, private val replyTo: String, private val extra: String, private val status: Int, private val flags: Int, private val mediaType: Int, private val mediaSize: Int, private val memberIds: List<Int>?, private val sendTime: Long) {
    /**
     * Matching is exact: "text" sends text, while "Text" or any other type sends fallbackText; a
     * null memberIds is sent as an empty list.
     */
    suspend operator fun invoke() = repository.api.groupSend(GroupSendRequest(groupId, clientId, messageType, if (messageType == "text") text else fallbackText, replyTo, extra, status, flags, mediaType, mediaSize, memberIds.orEmpty(), sendTime))
}
