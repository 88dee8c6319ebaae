/*
 * Renders one row of a lazy list in one of three layouts, chosen by kind. Kind 0 draws a group
 * member whose click runs MemberMentionAction. Kind 1 draws a friend or group session entry. Any
 * other value draws a user row with four action chips. The untyped constructor fields mean
 * different things for each kind: repository is a view model, a click callback or an
 * AdminViewModel, and pendingState and selectedState are either MutableStates or callbacks. Each
 * click handler is built inside remember, keyed on the item and usually the repository, so a
 * recomposition reuses it.
 */
package app.group.ui

import admin.AdminBadge
import admin.AdminFieldAction
import admin.AdminUserAction
import admin.AdminViewModel
import admin.SelectableChip
import app.friend.FriendSessionRow
import app.friend.GroupSessionRow
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.friend.FriendActionLambda
import app.friend.FriendRowItem
import app.friend.GroupRowItem
import app.friend.ListItem
import app.preview.Avatar as avatar
import app.preview.formatLastSeen as formatOnlineStatus
import app.ui.theme.AdminColorPalette
import com.sybeto.app.data.api.AdminUserDto
import com.sybeto.app.data.db.GroupMemberEntity

class ListItemRenderer(
    private val items: List<*>,
    private val repository: Any,
    private val pendingState: Any,
    private val selectedState: Any,
    private val kind: Int,
) {
    /**
     * Casts items[index] to the type that kind implies, so the list must match: GroupMemberEntity
     * for 0, ListItem for 1, AdminUserDto otherwise.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        when (kind) {
            0 -> {
                val member = items[index] as GroupMemberEntity
                InfoRow(
                    name = member.displayName,
                    avatar = member.avatar,
                    nickname = member.nickname,
                    onClick = remember(repository, member) {
                        // Keyed on repository and member, so the same action instance survives
                        // recomposition of this row.
                        MemberMentionAction(
                            repository as GroupChatViewModel2,
                            member,
                            pendingState as MutableState<Any?>,
                            selectedState as MutableState<Any?>,
                        )
                    },
                )
            }
            1 -> {
                val item = items[index] as ListItem
                // For kind 1, repository is the tap callback, pendingState is the long-press
                // callback and selectedState takes a group ID.
                val contactActions = repository as (ListItem) -> Unit
                when (item) {
                    is FriendRowItem -> FriendSessionRow(
                        row = item.row,
                        onClick = remember(repository, item) {
                            // FriendActionLambda gets the tap callback with mode 0 here and the
                            // long-press callback with mode 1 below.
                            FriendActionLambda(contactActions, item, 0)
                        },
                        onLongClick = remember(pendingState, item) {
                            FriendActionLambda(pendingState as (ListItem) -> Unit, item, 1)
                        },
                    )
                    is GroupRowItem -> GroupSessionRow(
                        row = item.row,
                        onClick = remember(selectedState, item) {
                            { (selectedState as (Int) -> Unit)(item.row.groupId) }
                        },
                    )
                }
                // Drawn after either row type, inset 72 dp from the start.
                HorizontalDivider(
                    modifier = Modifier.padding(start = 72.dp),
                    thickness = 0.5.dp,
                    color = MaterialTheme.colorScheme.outlineVariant,
                )
            }
            else -> {
                // Every kind other than 0 or 1 ends up here, and repository must then be an
                // AdminViewModel.
                val user = items[index] as AdminUserDto
                val actions = repository as AdminViewModel
                // takeIf yields null for a blank nickname, so the username is used instead; a
                // nickname of "  " with username "u1" shows "u1".
                val accountName = user.nickname.takeIf { !it.isBlank() } ?: user.username
                // A blank avatar is passed on as null rather than as an empty string.
                val avatarValue = user.avatar.takeIf { !it.isBlank() }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.surface)
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    avatar(name = accountName, avatarUrl = avatarValue, size = 40.dp)
                    Spacer(Modifier.width(12.dp))
                    // weight(1f) gives the text column only the width left after the avatar and
                    // chips, so long text is ellipsized and the chips stay on screen.
                    Column(
                        modifier = Modifier.weight(1f),
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                text = accountName,
                                color = MaterialTheme.colorScheme.onSurface,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = MaterialTheme.typography.bodyLarge,
                            )
                            // is_admin is an Int flag. Only exactly 1 shows the badge, and the
                            // same test sets the admin chip's label below.
                            if (user.is_admin == 1) {
                                Spacer(Modifier.width(6.dp))
                                AdminBadge(Color(0xFF2C2C2C))
                            }
                        }
                        Spacer(Modifier.height(3.dp))
                        val status = formatOnlineStatus(user.last_seen)
                        // When formatLastSeen returns a blank string, the offline label is shown
                        // instead.
                        val statusText = if (status.isBlank()) "离线" else status
                        // For username u1 with 3 friends and 2 groups, this reads "@u1 · 好友3 · 群2
                        // · " followed by the status text.
                        Text(
                            text = "@${user.username} · 好友${user.friend_count} · 群${user.group_count} · $statusText",
                            color = AdminColorPalette.textSecondary,
                            fontSize = 11.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                    // The nickname and password chips each pass the user and a state to
                    // AdminFieldAction: pendingState with mode 0 here, and selectedState with mode
                    // 1 below.
                    SelectableChip(
                        label = "昵称",
                        onClick = remember(user) {
                            AdminFieldAction(user, pendingState as MutableState<Any?>, 0)
                        },
                    )
                    Spacer(Modifier.width(6.dp))
                    SelectableChip(
                        label = "密码",
                        onClick = remember(user) {
                            AdminFieldAction(user, selectedState as MutableState<Any?>, 1)
                        },
                    )
                    Spacer(Modifier.width(6.dp))
                    // The label is 取消管 when is_admin is 1 and 设管 otherwise, and both labels run
                    // AdminUserAction with mode 0.
                    SelectableChip(
                        label = if (user.is_admin == 1) "取消管" else "设管",
                        onClick = remember(repository, user) {
                            AdminUserAction(actions, user, 0)
                        },
                    )
                    Spacer(Modifier.width(6.dp))
                    // Unlike the other chips, the delete chip is drawn selected, and it runs
                    // AdminUserAction with mode 1.
                    SelectableChip(
                        label = "删除",
                        selected = true,
                        onClick = remember(repository, user) {
                            AdminUserAction(actions, user, 1)
                        },
                    )
                }
                // The 66 dp inset is the 14 dp row padding plus the 40 dp avatar plus the 12 dp
                // spacer, so the divider starts under the text column.
                HorizontalDivider(
                    modifier = Modifier.padding(start = 66.dp),
                    thickness = 0.5.dp,
                    color = MaterialTheme.colorScheme.outlineVariant,
                )
            }
        }
    }
}
