/*
 * Shows the full user list under a header with its count, or an empty-state message when there are
 * none. Each row is drawn by UserItemContent, which gets the request, block and action state
 * passed through unchanged.
 */
package app.friend

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.preview.EmptyState
import app.ui.theme.HintGray
import com.sybeto.app.data.db.UserEntity

@Composable
fun FriendsSection(
    pad: PaddingValues,
    viewModel: FriendViewModel,
    users: State<List<UserEntity>>,
    requestedIds: State<Set<Int>>,
    blockedIds: State<Set<Int>>,
    actionUser: MutableState<UserEntity?>,
    onClick: (UserEntity) -> Unit,
) {
    Column(
        Modifier
            .fillMaxSize()
            .padding(pad)
            .imePadding()
    ) {
        // The count covers every user in the list, with no filtering.
        Text(
            text = "全部用户（${users.value.size}）",
            modifier = Modifier.padding(start = 16.dp, top = 10.dp, bottom = 6.dp),
            color = HintGray,
            fontSize = 12.sp,
        )

        // This is checked before building the LazyColumn, so an empty list shows only the header
        // and the message.
        if (users.value.isEmpty()) {
            EmptyState("还没有其他用户")
        } else {
            LazyColumn(Modifier.fillMaxSize()) {
                val list = users.value
                // Rows are keyed by user id so a row's state follows its user when the list
                // changes; ids must be unique, since LazyColumn rejects duplicate keys.
                items(list, key = { it.id }) { u ->
                    UserItemContent(
                        user = u,
                        viewModel = viewModel,
                        requestedIds = requestedIds,
                        blockedIds = blockedIds,
                        actionUser = actionUser,
                        onClick = onClick,
                    )
                }
                // Adds a trailing 24 dp gap after the last user row.
                item { Spacer(Modifier.height(24.dp)) }
            }
        }
    }
}
