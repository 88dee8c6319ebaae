/*
 * Builds the cells of the group member grid: one cell per member, then a final invite cell.
 * MemberGridContent returns a LazyGridScope lambda that reads members.value when the grid runs it.
 * Each cell gets the whole list and an index rather than a single member. Tapping a member cell
 * passes that member to onRemoveMember, and tapping the invite cell sets editNameAction to true.
 * The owner badge compares each member's userId with group.value.owner, so no badge appears while
 * the group is still null.
 */
package app.group.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.preview.GroupMemberAvatar
import app.ui.theme.PrimaryColor
import com.sybeto.app.data.db.GroupEntity
import com.sybeto.app.data.db.GroupMemberEntity

@Composable
fun GroupMemberItem(
    members: List<GroupMemberEntity>,
    onRemoveMember: (GroupMemberEntity) -> Unit,
    groupId: Int,
    group: State<GroupEntity?>,
    index: Int,
) {
    // index must be within members; the grid passes 0 to size - 1, using the same members.value it
    // counted for items().
    val member = members[index]
    Column(
        modifier = Modifier.padding(vertical = 8.dp).clickable {
            onRemoveMember(member)
        },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box {
            val userId = member.userId
            // A blank nickname, including an empty one, falls back to the username, but only for
            // the avatar's fallback text.
            val avatarName =
                if (member.nickname.isBlank()) member.username else member.nickname
            GroupMemberAvatar(groupId, userId, 44.dp, fallbackName = avatarName)
            val groupValue = group.value
            // A null group means the group has not loaded, so no badge is drawn. The badge
            // overlays the bottom of the 44 dp avatar because it is aligned inside the Box.
            if (groupValue != null && member.userId == groupValue.owner) {
                Text(
                    "群主",
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .clip(RoundedCornerShape(3.dp))
                        .background(PrimaryColor, RectangleShape)
                        .padding(horizontal = 2.dp),
                    color = Color.White,
                    fontSize = 8.sp
                )
            }
        }
        Spacer(Modifier.height(3.dp))
        // The caption uses displayName, not the nickname/username choice made for the avatar. It
        // is cut to one line with an ellipsis so long names keep the cells the same height.
        Text(
            member.displayName,
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 10.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/** The member grid: one [GroupMemberItem] cell per member. */
fun MemberGridContent(
    members: State<List<GroupMemberEntity>>,
    onRemoveMember: (GroupMemberEntity) -> Unit,
    groupId: Int,
    group: State<GroupEntity?>,
    editNameAction: MutableState<Boolean>,
): LazyGridScope.() -> Unit = {
    items(members.value.size) { index -> GroupMemberItem(members.value, onRemoveMember, groupId, group, index) }
    // The last cell invites friends.
    item {
        Column(
            modifier = Modifier.padding(vertical = 8.dp).clickable { editNameAction.value = true },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The placeholder has the same 44 dp size as the member avatars, so the invite cell
            // lines up with the member cells in its row.
            Box(
                Modifier.size(44.dp).clip(RoundedCornerShape(8.dp)).background(MaterialTheme.colorScheme.surfaceVariant),
                contentAlignment = Alignment.Center
            ) { Text("+", fontSize = 22.sp, color = MaterialTheme.colorScheme.onSurfaceVariant) }
            Spacer(Modifier.height(3.dp))
            Text("邀请", color = MaterialTheme.colorScheme.onSurface, fontSize = 10.sp)
        }
    }
}

/** A member row: avatar, name and group nickname. */
@Composable
fun InfoRow(name: String, avatar: String, nickname: String, onClick: () -> Unit) {
    // Delegates entirely to ChatUiUtils.MemberRow, passing the arguments in the same order.
    app.chat.ui3.ChatUiUtils.MemberRow(name, avatar, nickname, onClick)
}
