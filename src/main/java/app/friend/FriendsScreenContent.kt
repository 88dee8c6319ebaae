/*
 * Lays out the sessions page: a search field bound to a hoisted query, then either an empty-state
 * message or the session list. Filtering happens outside; this composable only renders the given
 * sessions and uses friends and groups to tell "nothing yet" from "nothing matched".
 */
package app.friend

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.preview.EmptyState
import app.ui.theme.AccentColor
import app.ui.theme.HintGray
import com.sybeto.app.data.db.FriendRow
import com.sybeto.app.data.db.GroupRow

/**
 * 会话页内容：搜索框 + 会话列表。
 */
@Composable
fun FriendsScreenContent(
    pad: PaddingValues,
    sessions: List<ListItem>,
    onClickRow: (ListItem) -> Unit,
    onLongClickRow: (ListItem) -> Unit,
    onDeleteRow: (ListItem) -> Unit,
    query: MutableState<String>,
    friends: State<List<FriendRow>>,
    groups: State<List<GroupRow>>,
) {
    // The caller's padding is applied before the IME padding, so the column clears both the given
    // padding and the on-screen keyboard.
    Column(
        Modifier
            .fillMaxSize()
            .padding(pad)
            .imePadding()
    ) {

        // ---------- 搜索框 ----------
        Box(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 8.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(MaterialTheme.colorScheme.surfaceVariant)
                .padding(horizontal = 10.dp, vertical = 8.dp)
        ) {
            // Both children sit in the Box, so the placeholder overlaps the field and disappears
            // once any character is typed.
            if (query.value.isEmpty()) {
                Text("搜索", color = HintGray, fontSize = 14.sp)
            }
            // Every edit is written straight into query; the field keeps no text of its own.
            BasicTextField(
                value = query.value,
                onValueChange = { query.value = it },
                modifier = Modifier.fillMaxWidth(),
                textStyle = LocalTextStyle.current.copy(
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                ),
                singleLine = true,
                cursorBrush = SolidColor(AccentColor),
            )
        }

        // When sessions is empty and both sources are empty, this shows the "no sessions yet"
        // message plus a hint to use the plus button. If either source has rows, it shows "no
        // matching sessions" with no hint, e.g. one group but an empty sessions list.
        if (sessions.isEmpty()) {
            EmptyState(
                text = if (friends.value.isEmpty() && groups.value.isEmpty())
                    "还没有会话" else "没有匹配的会话",
                hint = if (friends.value.isEmpty() && groups.value.isEmpty())
                    "点右上角的 + 加好友或发起群聊" else null,
            )
        } else {
            SessionListContent(
                sessions = sessions,
                onClickRow = onClickRow,
                onLongClickRow = onLongClickRow,
                onDeleteRow = onDeleteRow,
            )
        }
    }
}
