package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

// 群聊信息对象
@Serializable
data class GroupDto(
    val id: Int = 0,
    val name: String = "",
    val avatar: String = "",
    val owner: Int = 0,
    val notice: String = "",
    val count: Int = 0,
    val role: Int = 0,
    val my_nick: String = "",
    val unread: Int = 0,
    val last: GroupMessageDto? = null,
)
