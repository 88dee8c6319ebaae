/*
 * Shows the main conversation list and the add-friend directory, both backed by one
 * FriendViewModel whose state flows are collected here. On the home screen, friend and group rows
 * are merged into one list, filtered by the search box and sorted newest first, and a tap opens
 * the chat or group. Deleting a friend is two steps: the row's menu stores the row in a state,
 * that state shows a confirm dialog, and the dialog launches DeleteFriendAction. The add-friend
 * screen works the same way, with a chosen user held in state driving a dialog. Each dialog clears
 * its state before launching its action in viewModelScope, so the work goes on after the dialog
 * closes.
 */
package app.friend

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.preview.Avatar
import app.preview.ListItemRow
import app.preview.TopBar
import app.preview.UnreadBadge
import app.preview.formatConversationTime
import app.preview.formatLastSeen
import com.sybeto.app.data.db.FriendRow
import com.sybeto.app.data.db.GroupRow
import com.sybeto.app.data.db.UserEntity
import kotlinx.coroutines.launch

/**
 * 首页：好友与群聊的会话列表，带搜索；右上角进入收藏、设置和 + 菜单（发起群聊、添加好友）。
 */
@Composable
fun HomeScreen(
    onOpenChat: (Int) -> Unit,
    onOpenGroup: (Int) -> Unit,
    onCreateGroup: () -> Unit,
    onAddFriend: () -> Unit,
    onOpenFavorites: () -> Unit,
    onOpenSettings: () -> Unit,
    onOpenProfile: (Int) -> Unit,
    viewModel: FriendViewModel = viewModel(),
) {
    // The friend, group and error lists come from the view model's flows, so this screen
    // recomposes whenever any of them emits.
    val friends = viewModel.friends.collectAsState()
    val groups = viewModel.groups.collectAsState()
    val error = viewModel.error.collectAsState()
    val query = remember { mutableStateOf("") }
    val plusMenu = remember { mutableStateOf(false) }
    // Holds the friend row waiting for delete confirmation. Null means no dialog is shown.
    val deleting = remember { mutableStateOf<FriendRow?>(null) }
    val snackbarHostState = remember { SnackbarHostState() }
    // Keyed on Unit, so load() runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { viewModel.load() }
    // ErrorResetCoroutine is handed the collected error and the snackbar host this Scaffold shows.
    ErrorResetCoroutine(viewModel, error, snackbarHostState)

    // Friends and groups in one list, newest first, filtered by the search text.
    val q = query.value.trim()
    // The search text is trimmed and matched without regard to case, so " Ann " matches "Joanna".
    // A friend with ts 200 and a group with ts 300 list the group first.
    val sessions: List<ListItem> = (friends.value.map { FriendRowItem(it) } + groups.value.map { GroupRowItem(it) })
        .filter { q.isEmpty() || sessionTitle(it).contains(q, ignoreCase = true) }
        .sortedByDescending { it.ts }

    // Rows reach FriendsScreenContent as ListItem. On a group row, a long press opens the group
    // just as a click does.
    Scaffold(
        topBar = {
            TopBar(
                title = "消息",
                actions = {
                    IconButton(onClick = onOpenFavorites) { Icon(Icons.Filled.Star, contentDescription = "收藏") }
                    IconButton(onClick = onOpenSettings) { Icon(Icons.Filled.Settings, contentDescription = "设置") }
                    Box {
                        // plusMenu is the only thing that opens the + menu. Each entry closes it
                        // before navigating, so it is closed when the user comes back.
                        IconButton(onClick = { plusMenu.value = true }) { Icon(Icons.Filled.Add, contentDescription = "更多") }
                        DropdownMenu(expanded = plusMenu.value, onDismissRequest = { plusMenu.value = false }) {
                            DropdownMenuItem(text = { Text("发起群聊") }, onClick = { plusMenu.value = false; onCreateGroup() })
                            DropdownMenuItem(text = { Text("添加好友") }, onClick = { plusMenu.value = false; onAddFriend() })
                        }
                    }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { pad ->
        FriendsScreenContent(
            pad = pad,
            sessions = sessions,
            onClickRow = { item ->
                when (item) {
                    is FriendRowItem -> onOpenChat(item.row.peerId)
                    is GroupRowItem -> onOpenGroup(item.row.groupId)
                }
            },
            onLongClickRow = { item ->
                when (item) {
                    is FriendRowItem -> onOpenProfile(item.row.peerId)
                    is GroupRowItem -> onOpenGroup(item.row.groupId)
                }
            },
            onDeleteRow = { item -> if (item is FriendRowItem) deleting.value = item.row },
            query = query,
            friends = friends,
            groups = groups,
        )
    }

    // Reading the row into a local lets the dialog's lambdas keep using it after deleting is reset
    // to null on confirm.
    val row = deleting.value
    if (row != null) {
        // The confirm button clears deleting first and then starts DeleteFriendAction in
        // viewModelScope. That scope belongs to the view model, not this composable, so the delete
        // goes on after the dialog leaves composition.
        AlertDialog(
            onDismissRequest = { deleting.value = null },
            title = { Text("删除好友") },
            text = { Text("确定删除好友「${row.displayName}」？聊天记录也会一并删除。") },
            confirmButton = {
                TextButton(onClick = {
                    deleting.value = null
                    viewModel.viewModelScope.launch { DeleteFriendAction(viewModel, row.peerId)() }
                }, content = DELETE_BUTTON)
            },
            dismissButton = { TextButton(onClick = { deleting.value = null }, content = CANCEL_BUTTON) },
        )
    }
}

/**
 * Gives the text the search filter matches: the display name for a friend, the group name for a
 * group. This when has no else branch, so a new ListItem subtype stops it from compiling until a
 * case is added here.
 */
private fun sessionTitle(item: ListItem): String = when (item) {
    is FriendRowItem -> item.row.displayName
    is GroupRowItem -> item.row.name
}

/**
 * One conversation row; a friend row opens a small menu on long press (profile, delete).
 */
@Composable
fun SessionRow(
    item: ListItem,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    onDelete: () -> Unit,
) {
    // Only friend rows get a long-press menu. Group rows take a plain click.
    when (item) {
        is FriendRowItem -> {
            // Each friend row keeps its own menu flag, which starts closed.
            val menu = remember { mutableStateOf(false) }
            Box {
                // Here a long press only opens the menu. The caller's onLongClick runs from the
                // "查看资料" entry instead.
                FriendSessionRow(item.row, onClick, onLongClick = { menu.value = true })
                DropdownMenu(expanded = menu.value, onDismissRequest = { menu.value = false }) {
                    DropdownMenuItem(text = { Text("查看资料") }, onClick = { menu.value = false; onLongClick() })
                    DropdownMenuItem(text = { Text("删除好友") }, onClick = { menu.value = false; onDelete() })
                }
            }
        }
        is GroupRowItem -> GroupSessionRow(item.row, onClick)
    }
}

/** A friend's conversation row: avatar, name, last message, time and unread count. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FriendSessionRow(row: FriendRow, onClick: () -> Unit, onLongClick: () -> Unit) {
    // Click and long press both come through the modifier's combinedClickable, so ListItemRow is
    // given no onClick. A blank avatar string is passed as null, and the unread badge appears only
    // when the count is above zero.
    ListItemRow(
        modifier = Modifier.combinedClickable(onClick = onClick, onLongClick = onLongClick),
        leading = { Avatar(row.displayName, row.avatar.takeIf { it.isNotBlank() }, 44.dp) },
        title = row.displayName,
        subtitle = row.preview,
        meta = formatConversationTime(row.lastTs),
        trailing = if (row.unread > 0) ({ UnreadBadge(row.unread) }) else null,
        onClick = null,
    )
}

/** A group's conversation row. */
@Composable
fun GroupSessionRow(row: GroupRow, onClick: () -> Unit) {
    // Only a click is handled, through ListItemRow's own onClick, so a group row has no long
    // press.
    ListItemRow(
        leading = { Avatar(row.name, row.avatar.takeIf { it.isNotBlank() }, 44.dp) },
        title = row.name,
        subtitle = row.preview,
        meta = formatConversationTime(row.lastTs),
        trailing = if (row.unread > 0) ({ UnreadBadge(row.unread) }) else null,
        onClick = onClick,
    )
}

/**
 * A row of the all-users directory. The add button sends a friend request (onClick) and marks the
 * user as requested (onAdd); the row itself opens the action menu (onMenu).
 */
@Composable
fun UserRow(
    user: UserEntity,
    isFriend: Boolean,
    blocked: Boolean,
    onClick: () -> Unit,
    onAdd: () -> Unit,
    onMenu: () -> Unit,
) {
    // The nickname is used when it isn't blank; otherwise the username is used.
    val name = user.nickname.ifBlank { user.username }
    val status = formatLastSeen(user.lastSeen)
    // When the status is blank the subtitle is just the handle. For username "li" and status "在线"
    // it becomes "@li · 在线".
    ListItemRow(
        leading = { Avatar(name, user.avatar.takeIf { it.isNotBlank() }, 40.dp) },
        title = name,
        subtitle = if (status.isBlank()) "@${user.username}" else "@${user.username} · $status",
        trailing = {
            when {
                // Blocked is checked before isFriend, so a blocked friend shows "已拉黑". The add
                // button appears only when neither is true, and it calls onAdd before onClick.
                blocked -> Text("已拉黑")
                isFriend -> Text("已添加")
                else -> TextButton(onClick = { onAdd(); onClick() }) { Text("添加") }
            }
            IconButton(onClick = onMenu) { Icon(Icons.Filled.MoreVert, contentDescription = "更多") }
        },
        onClick = onMenu,
    )
}

/** Click and long-click of a conversation row: both hand the row's item to the callback. */
class FriendActionLambda(
    private val callback: (ListItem) -> Unit,
    private val item: ListItem,
    private val kind: Int,
) : () -> Unit {
    /**
     * Passes the item captured at construction to the callback, so each row needs its own
     * instance.
     */
    override fun invoke() {
        callback(item)
    }
}

/**
 * 添加好友：搜索用户，逐个添加；点一行可删除好友或拉黑 / 取消拉黑。
 */
@Composable
fun AddFriendScreen(onBack: () -> Unit, viewModel: FriendViewModel = viewModel()) {
    // The requested ids come from the view model's selected flow. The blocked set is checked by
    // user id in the dialog below.
    val users = viewModel.users.collectAsState()
    val requested = viewModel.selected.collectAsState()
    val blocked = viewModel.blocked.collectAsState()
    val error = viewModel.error.collectAsState()
    // The user whose action dialog is open. Null hides the dialog.
    val actionUser: MutableState<UserEntity?> = remember { mutableStateOf(null) }
    val query = remember { mutableStateOf("") }
    val snackbarHostState = remember { SnackbarHostState() }
    // The fetch runs in viewModelScope with an empty query, launched from inside the effect, so it
    // finishes even if the screen leaves composition first.
    LaunchedEffect(Unit) { viewModel.viewModelScope.launch { FetchFriendListAction(viewModel, "").invoke() } }
    ErrorResetCoroutine(viewModel, error, snackbarHostState)

    Scaffold(
        topBar = { TopBar(title = "添加好友", showBack = true, onBack = onBack) },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { pad ->
        Column(Modifier.padding(pad)) {
            Row {
                OutlinedTextField(
                    value = query.value,
                    onValueChange = { query.value = it },
                    placeholder = { Text("搜索用户名或昵称") },
                    singleLine = true,
                    modifier = Modifier.weight(1f),
                )
                // The query is read when the button is tapped. Typing after the tap does not
                // change the search already started.
                TextButton(onClick = {
                    val q = query.value
                    viewModel.viewModelScope.launch { FetchFriendListAction(viewModel, q).invoke() }
                }) { Text("搜索") }
            }
            // The Column already applies the Scaffold padding, so no padding is passed here. A tap
            // on the row's add button sends AddFriendAction for that user's id.
            FriendsSection(
                pad = PaddingValues(0.dp),
                viewModel = viewModel,
                users = users,
                requestedIds = requested,
                blockedIds = blocked,
                actionUser = actionUser,
                onClick = { user -> viewModel.viewModelScope.launch { AddFriendAction(viewModel, user.id)() } },
            )
        }
    }

    // Kept in a local so the dialog's lambdas still have the user after actionUser is cleared.
    val user = actionUser.value
    if (user != null) {
        // Worked out when the dialog is composed. The block button sends the opposite value, so a
        // blocked user is unblocked.
        val isBlocked = blocked.value.contains(user.id)
        AlertDialog(
            onDismissRequest = { actionUser.value = null },
            title = { Text(user.nickname.ifBlank { user.username }) },
            text = {
                Column(Modifier.fillMaxWidth()) {
                    // Delete is offered only to users already marked as friends. It passes along
                    // the current search text.
                    if (user.isFriend) {
                        TextButton(onClick = {
                            actionUser.value = null
                            viewModel.viewModelScope.launch { DeleteFriendAction(viewModel, user.id, query.value)() }
                        }, content = DELETE_BUTTON)
                    }
                    // The button's label comes from BlacklistButtonContent for the current blocked
                    // state.
                    TextButton(onClick = {
                        actionUser.value = null
                        viewModel.viewModelScope.launch { BlockFriendAction(viewModel, user.id, !isBlocked)() }
                    }) { BlacklistButtonContent(isBlocked) }
                }
            },
            confirmButton = { TextButton(onClick = { actionUser.value = null }, content = CANCEL_BUTTON) },
        )
    }
}
