/*
 * Bundles several click handlers behind one no-argument function: `mode`, fixed at construction,
 * picks the branch that `invoke` runs. The five untyped slots `first` to `fifth` and `target` are
 * cast inside that branch to the types it expects, so the caller must fill them in that branch's
 * order; a mismatch throws `ClassCastException` when clicked. Mode 0 dispatches a message's media
 * by its type, mode 1 creates a group chat, mode 2 saves a profile, and every other mode checks a
 * registration form. Slow work is launched on a coroutine scope, so `invoke` returns `Unit`
 * without waiting for it.
 */
package app.group.ui

import android.content.Context
import app.media.AudioPlayer
import app.login.AuthViewModel
import app.login.registerCoroutine
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.sybeto.app.data.db.GroupMessageEntity
import app.friend.CreateGroupChatAction
import grouplist.GroupListViewModel
import app.profile.ProfileViewModel
import app.profile.saveProfile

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
        isGroupCreating: MutableState<Boolean>?,
        groupName: MutableState<String>?,
        selectedFriendIds: MutableState<kotlin.collections.Set<Int>>?,
        snackbarMessage: MutableState<String?>?,
        navigateToGroupChat: Function1<Int, Unit>?,
    )  : this(groupListViewModel, navigateToGroupChat, isGroupCreating, groupName, selectedFriendIds, snackbarMessage, 1)

    /**
     * Reads the captured state only at click time, so each click sees the current `MutableState`
     * values, not those from when the runner was built.
     */
    override fun invoke(): Any {
        when (mode) {
            0 -> {
                val m = target as GroupMessageEntity
                // A message type other than image, video, file or audio falls through and does
                // nothing.
                when (m.type) {
                    "image" -> (first as Function1<GroupMessageEntity, Any>)(m)
                    "video" -> (second as Function1<GroupMessageEntity, Any>)(m)
                    "file" -> (fourth as kotlinx.coroutines.CoroutineScope).launch {
                        // Runs on the scope passed in `fourth`. The saver receives the context
                        // from `third` and the completion callback from `fifth`.
                        MediaFileSaver(third as Context, m, fifth as (java.io.File, String) -> Unit)()
                    }

                    "audio" -> AudioPlayer.play(third as Context, m.localId, m.mediaUrl ?: "", m.localPath)
                }
            }

            // The secondary constructor stores its arguments out of order: `first` is the
            // navigation callback, `second` the creating flag, `third` the name, `fourth` the
            // selected ids and `fifth` the snackbar message. The creating flag is set true before
            // launching, and only the handler below sets it back to false.
            1 -> {
                (second as MutableState<Any?>).value = true
                val membersViewModel = target as GroupListViewModel
                // The name is trimmed but not checked for blank, so "  Team " becomes "Team" and "
                // " becomes "".
                val groupName = ((third as MutableState<Any?>).value as String).trim()
                // The list follows the set's iteration order; since ids come from a `Set`, there
                // are no duplicates.
                val memberIdList = ((fourth as MutableState<Any?>).value as Set<Int>).toList()
                // The handler clears the creating flag, then opens the new group or reports the
                // failure (the same work as MultiCaseLambda case 8).
                val handler: (Any?) -> Any? = { createdId ->
                    (second as MutableState<Any?>).value = false
                    if (createdId != null) {
                        (first as (Any?) -> Any?)(createdId)
                    } else {
                        (fifth as MutableState<Any?>).value = "创建失败，请稍后重试"
                    }
                    Unit
                }
                // Runs on the group list view model's scope, so the work is tied to that view
                // model's lifetime rather than the screen's.
                membersViewModel.viewModelScope.launch {
                    CreateGroupChatAction(membersViewModel, groupName, memberIdList, handler).invoke()
                }
            }

            2 -> {
                val vm = target as ProfileViewModel
                // The name is trimmed here and passed as null when blank, e.g. "  " → "" → null.
                // The other text fields are passed untrimmed.
                val name = ((first as MutableState<Any?>).value as String).trim()
                vm.viewModelScope.launch {
                    // `third` may hold any `Number`; it is narrowed with `toInt`, so a `Long` 3
                    // arrives as 3.
                    saveProfile(
                        vm,
                        name.takeUnless { it.isBlank() },
                        (second as MutableState<Any?>).value as String,
                        ((third as MutableState<Any?>).value as Number).toInt(),
                        (fourth as MutableState<Any?>).value as String,
                        (fifth as MutableState<Any?>).value as String,
                    )
                }
            }

            else -> {
                // `first` holds the password and `second` its confirmation. A mismatch sets the
                // flag in `third` and stops before any other check.
                val destination = first as MutableState<Any?>
                if (destination.value as String? != (second as MutableState<Any?>).value as String?) {
                    (third as MutableState<Any?>).value = true
                } else {
                    (third as MutableState<Any?>).value = false
                    // Username and nickname are not trimmed, so a name with spaces around it is
                    // sent as typed.
                    val username = (fourth as MutableState<Any?>).value as String
                    val password = destination.value as String
                    val nickname = (fifth as MutableState<Any?>).value as String
                    val authViewModel = target as AuthViewModel
                    // While a request is loading, further clicks are ignored, which prevents a
                    // second concurrent registration.
                    if (!(authViewModel.mutableLoading.value as Boolean)) {
                        val usernameBlank = username.isBlank()
                        val mutableError = authViewModel.mutableError
                        // The blank check runs first. A password of five spaces gets the "enter
                        // username and password" message, not the length message.
                        if (usernameBlank || password.isBlank()) {
                            mutableError.value = "请输入用户名和密码"
                        } else if (password.length < 6) {
                            // The length is counted in characters, e.g. "abc12" (5) is rejected
                            // and "abc123" (6) passes.
                            mutableError.value = "密码至少 6 位"
                        } else {
                            // Loading is set and the old error cleared before launching, so the
                            // guard above blocks repeat clicks at once.
                            authViewModel.mutableLoading.value = true
                            mutableError.value = null
                            val coroutineScope = authViewModel.viewModelScope
                            coroutineScope.launch {
                                registerCoroutine(authViewModel, username, password, nickname)
                            }
                        }
                    }
                }
            }
        }
        return Unit
    }
}
