package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

// 新建群聊返回的 {ok, group, error?, code?} 结构
@Serializable
data class GroupCreateResponse(
    val ok: Boolean = false,
    val group: GroupDto = GroupDto(),
    val error: String? = null,
    val code: String? = null,
)
