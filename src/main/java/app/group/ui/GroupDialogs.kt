/*
 * Builds the create-group top bar and the group-settings dialog pieces as small composables. Each
 * confirm button builds or remembers an action object from the view model and the caller's
 * MutableState values. The kind number passed differs per button: GroupActionCallback gets 0 for
 * the nickname, 1 for the rename and 2 for the notice, and ResetFlagAction gets 0 for leaving and
 * 1 for disbanding. The caller owns the show and text states, so the dialog and its button read
 * and write the same objects.
 */
package app.group.ui

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.friend.FriendViewModel
import app.preview.TopBar

// Top bars, titles, texts and confirm buttons of the create-group and group-settings screens.

@Composable
fun CreateGroupTopBar(
    onBack: () -> Unit,
    viewModel: FriendViewModel,
    onCreated: (Int) -> Unit,
    selected: MutableState<Set<Int>>,
    creating: MutableState<Boolean>,
    title: MutableState<String>,
    message: MutableState<String?>,
) {
    // The runner is remembered only by viewModel and onCreated, so it keeps the creating, title,
    // selected and message state objects from the first composition even if the caller later
    // passes new ones.
    val create = remember(viewModel, onCreated) { ActionRunner(viewModel, creating, title, selected, message, onCreated) }
    TopBar(
        title = "发起群聊",
        showBack = true,
        onBack = onBack,
        actions = {
            // Creating needs at least one friend picked and no request running.
            TextButton(onClick = { create() }, enabled = selected.value.isNotEmpty() && !creating.value) {
                // While a request runs the label switches to a busy text; otherwise it shows the
                // pick count, for example 3 friends picked gives a label ending in (3).
                Text(if (creating.value) "创建中…" else "创建(${selected.value.size})")
            }
        },
    )
}

@Composable
fun CreateGroupSnackbar() {
    // remember keeps one SnackbarHostState for this call site across recompositions.
    SnackbarHost(remember { SnackbarHostState() })
}

@Composable
fun CreateGroupErrorTitle() {
    Text("\u63d0\u793a")
}

@Composable
fun GroupManageTopBar(onBack: () -> Unit) {
    TopBar(title = "群聊信息", showBack = true, onBack = onBack)
}

@Composable
fun GroupManageSnackbar() {
    SnackbarHost(remember { SnackbarHostState() })
}

@Composable
fun GroupManageErrorTitle() {
    Text("\u63d0\u793a")
}

@Composable
fun RenameGroupTitle() {
    Text("\u4fee\u6539\u7fa4\u540d")
}

@Composable
fun RenameGroupConfirm(viewModel: GroupManageViewModel, show: MutableState<Boolean>, text: MutableState<String>) {
    // Each tap builds a fresh GroupActionCallback with kind 1 and runs it at once, sharing the
    // dialog's show and text states.
    TextButton(onClick = { GroupActionCallback(1, viewModel, show, text)() }) { TextButtonContent.saveButton(this) }
}

@Composable
fun GroupNoticeTitle() {
    Text("\u7fa4\u516c\u544a")
}

@Composable
fun GroupNoticeConfirm(viewModel: GroupManageViewModel, show: MutableState<Boolean>, text: MutableState<String>) {
    TextButton(onClick = { GroupActionCallback(2, viewModel, show, text)() }) { TextButtonContent.publishButton(this) }
}

@Composable
fun GroupNicknameTitle() {
    Text("\u6211\u7684\u7fa4\u6635\u79f0")
}

@Composable
fun GroupNicknameConfirm(viewModel: GroupManageViewModel, show: MutableState<Boolean>, text: MutableState<String>) {
    TextButton(onClick = { GroupActionCallback(0, viewModel, show, text)() }) { TextButtonContent.saveButton2(this) }
}

/** The member dialog's actions are in its text; it has no confirm button. */
@Composable
fun MemberDialogConfirmButton() {
}

@Composable
fun LeaveGroupTitle() {
    Text("\u9000\u51fa\u7fa4\u804a")
}

@Composable
fun LeaveGroupText() {
    Text("\u9000\u51fa\u540e\u5c06\u4e0d\u518d\u63a5\u6536\u8be5\u7fa4\u6d88\u606f\u3002")
}

@Composable
fun LeaveGroupConfirm(viewModel: GroupManageViewModel, show: MutableState<Boolean>, onLeft: () -> Unit) {
    // The cast to MutableState<Any?> is unchecked, and generics are erased, so the same state
    // object is handed on. The action is rebuilt only when viewModel or onLeft changes, not when
    // show does.
    TextButton(onClick = remember(viewModel, onLeft) { ResetFlagAction(0, viewModel, show as MutableState<Any?>, onLeft) }) { TextButtonContent.exitButton(this) }
}

@Composable
fun DisbandGroupTitle() {
    Text("\u89e3\u6563\u7fa4\u804a")
}

@Composable
fun DisbandGroupText() {
    Text("\u89e3\u6563\u540e\u6240\u6709\u6210\u5458\u90fd\u4f1a\u88ab\u79fb\u51fa\uff0c\u804a\u5929\u8bb0\u5f55\u4e5f\u4f1a\u5220\u9664\uff0c\u4e14\u4e0d\u53ef\u6062\u590d\u3002")
}

@Composable
fun DisbandGroupConfirm(viewModel: GroupManageViewModel, show: MutableState<Boolean>, onLeft: () -> Unit) {
    // Same as the leave button but with kind 1; the remembered action again keeps the first show
    // object it saw.
    TextButton(onClick = remember(viewModel, onLeft) { ResetFlagAction(1, viewModel, show as MutableState<Any?>, onLeft) }) { TextButtonContent.disbandButton(this) }
}
