package com.sybeto.app.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so absent keys still decode; a missing "ok" reads as failure.
 */
@Serializable
data class GroupGetResponse(
    val ok: Boolean = false,
    val group: GroupDto = GroupDto(),
    val members: List<GroupMemberDto> = emptyList(),
    /** Флаг показа ников в этом сообществе: true — показывать реальный
     *  ник/аватар вместо псевдонима; false — псевдоним. */
    @SerialName("show_nick")
    val show_nick: Boolean = false,
    val error: String? = null,
    val code: String? = null
)
