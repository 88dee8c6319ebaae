/*
 * Small composables for the group chat and group manage screens. They cover a top bar whose info
 * icon waits for the group, a friend picker, a member action dialog, and pass-throughs to the
 * media, retry and send-state pieces. The caller owns one MutableState set of picked peer ids, and
 * FriendPickRow and InviteFriendsContent both read and write it. The confirm button hands that
 * set's current value to onConfirm. MemberActions builds one MemberActionHandler per button, told
 * apart by the action code 0, 1 or 2.
 */
package app.chat.ui

// The small pieces that app.chat.ui3.ChatUiUtils' group chat and manage screens call (from H4's
// draft); the media dialogs and send-state marks are the private chat's ones under other names.

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.media.MediaDownloader
import app.preview.Avatar
import app.preview.ListItemRow
import app.preview.TopBar
import com.sybeto.app.data.db.FriendRow
import com.sybeto.app.data.db.GroupEntity
import com.sybeto.app.data.db.GroupMemberEntity
import app.group.ui.FriendToggleCallback
import app.group.ui.GroupManageViewModel
import app.group.ui.MemberActionHandler
import java.io.File

@Composable
fun GroupChatTopBar(title: String, onBack: () -> Unit, onOpenInfo: () -> Unit, group: State<GroupEntity?>) {
    // The 48 dp clickable box with 12 dp padding leaves a 24 dp icon. Clicks stay disabled while
    // group.value is null, so the info screen cannot open before the group is known.
    TopBar(title, showBack = true, onBack = onBack, actions = {
        Icon(
            Icons.Filled.Info,
            contentDescription = "群聊信息",
            modifier = Modifier.size(48.dp).clickable(enabled = group.value != null, onClick = onOpenInfo).padding(12.dp),
        )
    })
}

@Composable
fun ImagePreviewDialog(file: File, onDismiss: () -> Unit) = mediaPreview(file, onDismiss)

@Composable
fun VideoPlayerDialog(file: File, onDismiss: () -> Unit) = videoPlayer(file, onDismiss)

/** A friend with a check box; a tap toggles the friend in [selected]. */
@Composable
fun FriendPickRow(friend: FriendRow, selected: MutableState<Set<Int>>) {
    // Membership of the peer id in the shared set decides the check state; an id missing from the
    // set shows unchecked.
    val checked = friend.peerId in selected.value
    // A tap on the row and a tap on the box both toggle the same set: the row through
    // ToggleFriendAction, built with the checked value read in this composition, and the box
    // through FriendToggleCallback.
    val toggle = ToggleFriendAction(checked, friend, selected, 0)
    ListItemRow(
        leading = { Avatar(friend.displayName, friend.avatar, 40.dp) },
        title = friend.displayName,
        subtitle = null,
        trailing = { Checkbox(checked = checked, onCheckedChange = FriendToggleCallback(friend, 0, selected)) },
        onClick = { toggle() },
    )
}

@Composable
fun InviteFriendsContent(friends: ArrayList<FriendRow>, onConfirm: (Set<Int>) -> Unit, selected: MutableState<Set<Int>>) {
    Column(Modifier.fillMaxWidth()) {
        // The list is capped at 420 dp so the confirm button stays visible under a long list. Keys
        // by peerId keep each row tied to its friend, and they must be unique, because a lazy list
        // rejects duplicate keys.
        LazyColumn(Modifier.fillMaxWidth().heightIn(max = 420.dp)) {
            items(friends, key = { it.peerId }) { friend -> FriendPickRow(friend, selected) }
        }
        // The button is disabled while the set is empty. The label counts the picks, so three
        // picked friends read 邀请(3).
        TextButton(
            onClick = { onConfirm(selected.value) },
            enabled = selected.value.isNotEmpty(),
            modifier = Modifier.align(Alignment.End).padding(16.dp),
        ) { Text("邀请(${selected.value.size})") }
    }
}

@Composable
fun MemberDialogTitle(member: GroupMemberEntity) { Text(member.displayName) }

@Composable
fun RedownloadButton(onClick: () -> Unit) = RetryBadge(onClick)

/** 0 sending, 2 failed (tap to resend), anything else sent. */
@Composable
fun SendStateIndicator(state: Int, onRetry: () -> Unit) = SendState(state, onRetry)

/**
 * Passes the possibly null url straight to MediaDownloader.retry.
 */
fun redownloadMedia(context: Context, url: String?) {
    MediaDownloader.retry(context, url)
}

/** A member's dialog: MemberActionHandler's remove, and for the owner its admin toggle and hand-over. */
@Composable
fun MemberActions(
    viewModel: GroupManageViewModel,
    member: GroupMemberEntity,
    isOwner: Boolean,
    selectedMember: MutableState<GroupMemberEntity?>,
) {
    Column {
        // Remove is offered whether or not the viewer is the owner. The last argument picks the
        // handler's action: 0 for this button, 1 for the admin toggle and 2 for the hand-over
        // below.
        TextButton(onClick = MemberActionHandler(viewModel, member, selectedMember, 0)) { Text("移出群聊") }
        if (isOwner) {
            TextButton(onClick = MemberActionHandler(viewModel, member, selectedMember, 1)) {
                // A role of 1 makes the button offer to revoke admin; any other role offers to
                // grant it.
                Text(if (member.role == 1) "取消管理员" else "设为管理员")
            }
            TextButton(onClick = MemberActionHandler(viewModel, member, selectedMember, 2)) { Text("转让群主") }
        }
    }
}
