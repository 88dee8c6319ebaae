/*
 * Runs the confirm action of a group text dialog. It sets showState to false, reads the typed text
 * from inputState and hands the matching task to runAction with a display name for that action.
 */
package app.group.ui

import androidx.compose.runtime.MutableState

internal class GroupActionCallback(
    private val kind: Int,
    private val viewModel: GroupChatViewModel,
    private val showState: MutableState<Boolean>,
    private val inputState: MutableState<*>,
) : () -> Unit {
    override fun invoke() {
        // 0 sets the group nickname, 1 renames the group, and any other kind posts an
        // announcement. Every branch clears showState first.
        when (kind) {
            0 -> {
                showState.value = false
                // inputState is typed MutableState<*>, so this cast throws ClassCastException if
                // it holds anything but a String.
                viewModel.runAction("设置群昵称") { SetGroupNickTask(viewModel, (inputState.value as String))() }
            }
            1 -> {
                showState.value = false
                // Only the rename branch trims its input and rejects a blank result with an error
                // instead of running a task; e.g. "  " trims to empty and nothing is renamed.
                val name = (inputState.value as String).trim()
                if (name.isEmpty()) {
                    viewModel.mutableError.value = "群名不能为空"
                } else {
                    viewModel.runAction("修改群名") { RenameGroupTask(viewModel, name)() }
                }
            }
            else -> {
                showState.value = false
                viewModel.runAction("发布群公告") { PostAnnouncementTask(viewModel, (inputState.value as String))() }
            }
        }
    }
}
