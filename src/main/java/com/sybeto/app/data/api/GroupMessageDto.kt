/*
 * Holds one group chat message decoded by kotlinx.serialization, mapping short JSON keys such as
 * gid, cid and ts onto descriptive property names, with the quoted message nested as a QuoteDto.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a payload missing a key still decodes: numbers become 0,
 * messageType becomes "text", the nullable strings and quote become null, mentions is empty and
 * recalled false. mentions, quote and recalled have no SerialName, so their JSON keys match the
 * property names.
 */
@Serializable
data class GroupMessageDto(
    @SerialName("id") val messageId: Long = 0,
    @SerialName("gid") val groupId: Int = 0,
    @SerialName("from") val senderId: Int = 0,
    @SerialName("cid") val chatId: String = "",
    @SerialName("type") val messageType: String = "text",
    @SerialName("text") val messageText: String? = null,
    @SerialName("url") val mediaUrl: String? = null,
    @SerialName("thumb") val thumbUrl: String? = null,
    @SerialName("size") val mediaSize: Int = 0,
    @SerialName("dur") val mediaDuration: Int = 0,
    @SerialName("w") val mediaWidth: Int = 0,
    @SerialName("h") val mediaHeight: Int = 0,
    @SerialName("ts") val timestamp: Long = 0,
    val mentions: List<Int> = emptyList(),
    @SerialName("quote_id") val quoteId: Long = 0,
    val quote: QuoteDto? = null,
    val recalled: Boolean = false,
) {
    // Printed with the wire field names.
    override fun toString(): String =
        "GroupMessageDto(id=$messageId, gid=$groupId, from=$senderId, cid=$chatId, type=$messageType, " +
            "text=$messageText, url=$mediaUrl, thumb=$thumbUrl, size=$mediaSize, dur=$mediaDuration, " +
            "w=$mediaWidth, h=$mediaHeight, ts=$timestamp, mentions=$mentions, quote_id=$quoteId, " +
            "quote=$quote, recalled=$recalled)"
}
