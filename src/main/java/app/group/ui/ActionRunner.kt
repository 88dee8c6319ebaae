package app.group.ui

import android.content.Context
import app.media.AudioPlayer
import app.login.AuthViewModel
import app.login.RegisterCoroutine
import app.chat.ui.MultiCaseLambda
import com.sybeto.app.data.db.GroupMessageEntity
import app.friend.CreateGroupChatAction
import grouplist.GroupListViewModel
import app.profile.ProfileViewModel
import app.profile.SaveProfileCoroutine

/**
 * 按钮 onClick 回调，由 [mode] 区分：
 * 0 打开消息中的媒体，1 创建群聊，2 保存资料，其余为注册。
 */
class ActionRunner(
    @JvmField val target: Any?,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
    @JvmField val mode: Int,
) : () -> Any {

    /** CreateGroup onClick */
    constructor(
        groupListViewModel: GroupListViewModel?,
        isGroupCreating: O.a0_2<Boolean>?,
        groupName: O.a0_2<String>?,
        selectedFriendIds: O.a0_2<kotlin.collections.Set<Int>>?,
        snackbarMessage: O.a0_2<String?>?,
        navigateToGroupChat: Function1<Int, Unit>?,
    )  : this(groupListViewModel, navigateToGroupChat, isGroupCreating, groupName, selectedFriendIds, snackbarMessage, 1)

    /**
     * Which field holds what depends on mode. A field of the wrong type throws ClassCastException
     * at the cast.
     */
    override fun invoke(): Any {
        when (mode) {
            0 -> {
                val m = target as GroupMessageEntity
                // A message type other than these four is ignored silently.
                when (m.type) {
                    "image" -> (first as Function1<GroupMessageEntity, Any>)(m)
                    "video" -> (second as Function1<GroupMessageEntity, Any>)(m)
                    "file" -> i4.x_2.s(
                        fourth as n4.c_2,
                        null,
                        null,
                        MediaFileSaver(third as Context, m, fifth as Function2<*, *, *>, null),
                        3,
                    )

                    "audio" -> AudioPlayer.play(third as Context, m.localId, m.mediaUrl, m.localPath)
                }
            }

            // The creating flag is set before anything is launched. The handler gets that same
            // holder (second) and the snackbar holder (fifth), so it can clear the flag and
            // report.
            1 -> {
                (second as O.a0_2<Any?>).value = true
                val membersViewModel = target as GroupListViewModel
                val groupName = f4.n_2.N0((third as O.a0_2<Any?>).value as String).toString()
                val memberIdList = L3.l_2.D0((fourth as O.a0_2<Any?>).value as Set<*>)
                val handler = MultiCaseLambda(
                    first as Function1<*, *>,
                    second as O.a0_2<Any?>,
                    fifth as O.a0_2<Any?>,
                )
                i4.x_2.s(
                    androidx.lifecycle.H.k(membersViewModel),
                    null,
                    null,
                    CreateGroupChatAction(membersViewModel, groupName, memberIdList, handler, null),
                    3,
                )
            }

            2 -> {
                val vm = target as ProfileViewModel
                val name = f4.n_2.N0((first as O.a0_2<Any?>).value as String).toString()
                i4.x_2.s(
                    androidx.lifecycle.H.k(vm),
                    null,
                    null,
                    SaveProfileCoroutine(
                        vm,
                        name.takeUnless { f4.n_2.u0(it) },
                        (second as O.a0_2<Any?>).value as String,
                        ((third as O.a0_2<Any?>).value as Number).toInt(),
                        (fourth as O.a0_2<Any?>).value as String,
                        (fifth as O.a0_2<Any?>).value as String,
                        null,
                    ),
                    3,
                )
            }

            else -> {
                val destination = first as O.a0_2<Any?>
                // first is used as the password. On a mismatch with second, only the third flag is
                // set and nothing is submitted. The flag is reset only when the two match.
                if (destination.value as String? != (second as O.a0_2<Any?>).value as String?) {
                    (third as O.a0_2<Any?>).value = true
                } else {
                    (third as O.a0_2<Any?>).value = false
                    val username = (fourth as O.a0_2<Any?>).value as String
                    val password = destination.value as String
                    val nickname = (fifth as O.a0_2<Any?>).value as String
                    val authViewModel = target as AuthViewModel
                    // Nothing happens while a request is loading, so repeated taps cannot start a
                    // second registration.
                    if (!(authViewModel.mutableLoading.value as Boolean)) {
                        val usernameBlank = f4.n_2.u0(username)
                        val mutableError = authViewModel.mutableError
                        // Blank fields are checked before length. A 5-character password with a
                        // non-blank username gets the length message.
                        if (usernameBlank || f4.n_2.u0(password)) {
                            mutableError.j(null, "请输入用户名和密码")
                        } else if (password.length < 6) {
                            mutableError.j(null, "密码至少 6 位")
                        } else {
                            // Loading is set and the error cleared before the coroutine starts.
                            // Any tap that arrives before it finishes then fails the loading check
                            // above.
                            authViewModel.mutableLoading.j(null, true)
                            mutableError.i(null)
                            val coroutineScope = androidx.lifecycle.H.k(authViewModel)
                            i4.x_2.s(
                                coroutineScope,
                                null,
                                null,
                                RegisterCoroutine(authViewModel, username, password, nickname, null),
                                3,
                            )
                        }
                    }
                }
            }
        }
        return Unit
    }
}
