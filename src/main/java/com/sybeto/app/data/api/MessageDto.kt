/*
 * Describes one message as kotlinx.serialization decodes it, with each property tied to a JSON key
 * by SerialName.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a payload that lacks a key still decodes: a missing type
 * becomes "text", missing nullable fields become null, missing numbers become 0 and a missing
 * recalled becomes false.
 */
@Serializable
data class MessageDto(
    @SerialName("id") val id: Long = 0,
    @SerialName("cid") val cid: String = "",
    @SerialName("from") val from: Int = 0,
    @SerialName("to") val to: Int = 0,
    @SerialName("type") val type: String = "text",
    @SerialName("text") val text: String? = null,
    @SerialName("url") val url: String? = null,
    @SerialName("thumb") val thumb: String? = null,
    @SerialName("size") val size: Int = 0,
    @SerialName("dur") val dur: Int = 0,
    @SerialName("w") val w: Int = 0,
    @SerialName("h") val h: Int = 0,
    @SerialName("ts") val ts: Long = 0,
    @SerialName("quote_id") val quote_id: Long = 0,
    @SerialName("quote") val quote: QuoteDto? = null,
    @SerialName("recalled") val recalled: Boolean = false
)
