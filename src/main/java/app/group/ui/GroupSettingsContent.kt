/*
 * Lays out the group settings screen as one vertically scrolling column. It shows the member grid,
 * the group info rows, a management list for role 1 and above, and the clear and leave/dissolve
 * rows. It keeps no state of its own: taps write into the MutableState parameters or invoke
 * remembered action objects built from them. All displayed text is re-read from groupStateState on
 * each recomposition, with placeholders while the group is null.
 */
package app.group.ui

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.ui.ChatDerivedStateLambda
import app.chat.ui3.ChatUiUtils.Companion.SettingsRow as SettingItem
import app.ui.theme.SectionTitleColor
import com.sybeto.app.data.db.GroupEntity
import com.sybeto.app.data.db.GroupMemberEntity

@Composable
fun GroupManageContent(
    pad: PaddingValues,
    members: State<List<GroupMemberEntity>>,
    onRemoveMember: (Int) -> Unit,
    groupId: Int,
    groupStateState: State<GroupEntity?>,
    avatarPicker: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    viewModel: GroupChatViewModel,
    editNameAction: MutableState<Boolean>,
    editNameCallback: MutableState<String>,
    noticeState: MutableState<Boolean>,
    noticeAction: MutableState<String>,
    noticeCallback: MutableState<Boolean>,
    nickAction: MutableState<String>,
    nickCallback: MutableState<Boolean>,
    memberActions: MutableState<GroupMemberEntity?>,
    dissolveAction: MutableState<Boolean>,
    dismissAction: MutableState<Boolean>
) {
    val groupState = groupStateState.value
    // A null group gives role 0, which hides the management section and makes the last row a leave
    // action rather than dissolve.
    val myRole = groupState?.myRole ?: 0
    val groupName = groupState?.name.orEmpty()
    val notice = groupState?.notice
    // Null and blank values both show 未设置. The avatar row shows only whether an avatar is set,
    // never its value.
    val noticeText = if (notice.isNullOrBlank()) "未设置" else notice
    val avatarText = if (groupState?.avatar.isNullOrBlank()) "未设置" else "已设置"
    val myNick = groupState?.myNick
    val nickText = if (myNick.isNullOrBlank()) "未设置" else myNick
    Column(
        modifier = Modifier.fillMaxSize().padding(pad).imePadding().verticalScroll(rememberScrollState())
    ) {
        // The grid below reserves ((size / 5) + 1) * 84 + 84 dp. For example, 7 members give (1 +
        // 1) * 84 + 84 = 252 dp, which is three 84 dp rows for eight cells (seven members plus the
        // invite cell).
        Text(
            "群成员（${members.value.size}）",
            modifier = Modifier.padding(start = 16.dp, top = 12.dp, bottom = 4.dp),
            color = SectionTitleColor,
            fontSize = 12.sp
        )
        // Fixed height with scrolling disabled, as the grid sits inside a vertically scrolling column
        LazyVerticalGrid(
            columns = GridCells.Fixed(5),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp)
                .height(((members.value.size / 5 + 1) * 84 + 84).dp),
            userScrollEnabled = false,
            content = remember(members, onRemoveMember, groupId, groupStateState) {
                // The grid reports a whole member, and this adapter forwards only its userId to
                // onRemoveMember. The scope lambda is rebuilt only when members, onRemoveMember,
                // groupId or groupStateState change.
                MemberGridContent(
                    members,
                    { m: GroupMemberEntity -> onRemoveMember(m.userId) },
                    groupId,
                    groupStateState,
                    editNameAction
                )
            }
        )
        HorizontalDivider(thickness = 0.5.dp, color = MaterialTheme.colorScheme.outlineVariant)
        SettingItem(
            "群聊名称",
            groupName,
            onClick = remember(groupStateState) {
                // Each ChatDerivedStateLambda row is remembered with groupStateState as its only
                // key. Any other state holders passed in are captured from the composition that
                // first created it for that key.
                ChatDerivedStateLambda(groupStateState, editNameCallback, noticeState, 2)
            }
        )
        SettingItem(
            "群公告",
            noticeText,
            onClick = remember(groupStateState) {
                ChatDerivedStateLambda(groupStateState, noticeAction, noticeCallback, 3)
            }
        )
        // The action is rebuilt only when a different avatar picker launcher is passed in.
        SettingItem(
            "群头像",
            avatarText,
            onClick = remember(avatarPicker) { ApplyGroupInfoAction(avatarPicker, 0) }
        )
        SettingItem(
            "我的群昵称",
            nickText,
            onClick = remember(groupStateState) {
                ChatDerivedStateLambda(groupStateState, nickAction, nickCallback, 4)
            }
        )
        HorizontalDivider(thickness = 8.dp, color = MaterialTheme.colorScheme.outlineVariant)
        // The code labels role 1 as admin in the list below and gives role 2 the dissolve row, so
        // both see this section.
        if (myRole >= 1) {
            Text(
                "群管理",
                modifier = Modifier.padding(start = 16.dp, top = 12.dp, bottom = 4.dp),
                color = SectionTitleColor,
                fontSize = 12.sp
            )
            // Lists every member except the current user, as returned by
            // viewModel.settings.getUserId(). Tapping a row stores that member in memberActions.
            for (member in members.value.filter {
                it.userId != viewModel.settings.getUserId()
            }) {
                SettingItem(
                    "${member.displayName}${if (member.role == 1) "（管理员）" else ""}",
                    "",
                    onClick = remember(member) { { memberActions.value = member } }
                )
            }
        }
        HorizontalDivider(thickness = 8.dp, color = MaterialTheme.colorScheme.outlineVariant)
        SettingItem(
            "清空聊天记录",
            "",
            onClick = remember(viewModel) { ClearGroupAction(viewModel, 2) }
        )
        // Only role 2 gets dissolve; every other role gets leave. The click lambda is keyed on
        // myRole, so it is rebuilt when the role changes and then sets dissolveAction or
        // dismissAction.
        SettingItem(
            if (myRole == 2) "解散群聊" else "退出群聊",
            "",
            true,
            remember(myRole) { { if (myRole == 2) dissolveAction.value = true else dismissAction.value = true } }
        )
        Spacer(Modifier.height(30.dp))
    }
}
