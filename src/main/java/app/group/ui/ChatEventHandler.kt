/*
 * Turns operations of `GroupChatViewModel2` into one single-argument callback. `kind`, fixed at
 * construction, picks the operation, and `value` is cast to what that operation takes. Kinds 5 and
 * 7 return a display name; every other kind returns `Unit`.
 */
package app.group.ui

import android.net.Uri
import com.sybeto.app.data.db.GroupMessageEntity

/**
 * [GroupChatViewModel2] 的事件回调，由 [kind] 区分：
 * 0–2 更新进度、3 上传图片、4 上传文件、5 显示名、6 切换选中、7 @提及显示名、其余重发消息。
 */
class ChatEventHandler(
    @JvmField val owner: GroupChatViewModel2,
    @JvmField val kind: Int,
) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        when (kind) {
            // Kinds 0 to 2 behave identically, each writing the float into the same progress
            // state.
            0 -> owner.progressState.value = value as Float
            1 -> owner.progressState.value = value as Float
            2 -> owner.progressState.value = value as Float
            // A null URI is ignored, so nothing is sent.
            3 -> if (value != null) owner.sendImage(value as Uri)
            4 -> if (value != null) owner.sendFile(value as Uri)
            5 -> return owner.displayNameOf(value as Int)
            6 -> owner.toggleMessageSelection(value as GroupMessageEntity)
            // The id -1 stands for mentioning everyone and is never looked up as a member.
            7 -> return if (value == -1) "@所有人" else owner.displayNameOf(value as Int)
            else -> owner.resend(value as GroupMessageEntity)
        }
        return Unit
    }
}
