/*
 * Draws one user row plus an indented divider, deriving the friend and blocked flags from the
 * passed sets.
 */
package app.friend

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sybeto.app.data.db.UserEntity

@Composable
fun UserItemContent(
    user: UserEntity,
    viewModel: FriendViewModel,
    requestedIds: State<Set<Int>>,
    blockedIds: State<Set<Int>>,
    actionUser: MutableState<UserEntity?>,
    onClick: (UserEntity) -> Unit,
) {
    // 已是好友或已发出申请
    val isFriend = user.isFriend || requestedIds.value.contains(user.id)
    // Membership is checked by user id; an empty set means nobody is blocked.
    val blocked = blockedIds.value.contains(user.id)
    UserRow(
        user,
        isFriend,
        blocked,
        { onClick(user) },
        { viewModel._selected.value = viewModel._selected.value + user.id },
        { actionUser.value = user },
    )
    HorizontalDivider(
        modifier = Modifier.padding(start = 66.dp),
        thickness = 0.5.dp,
        color = MaterialTheme.colorScheme.outlineVariant,
    )
}
