/*
 * Builds the chat bubble's long-press menu and the friend picker used for forwarding.
 * MessageContextMenu turns its flags into an ordered entry list, places a Popup through its own
 * PopupPositionProvider using the bubble's window bounds, and reports the tapped entry's key.
 * ForwardTargetDialog keeps the ticked peer ids in local state and, on send, hands back the
 * matching FriendRow objects. The two share no state.
 */
package app.chat.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.FormatQuote
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material.icons.filled.Undo
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import app.chat.ui.SelectCircle
import app.preview.FriendAvatar
import app.ui.theme.AppColors
import app.chat.ui.MenuEntry
import com.sybeto.app.data.db.FriendRow

/**
 * The long-press menu of a chat bubble. It sits above the bubble ([bounds], window coordinates),
 * or below it when there is no room above, and stays inside the list's height. A tap on an entry
 * hands its key (copy, forward, favorite, quote, multi, recall, delete; with [details] also detail,
 * and save on an image, video, voice or file) to onAction.
 */
@Composable
fun MessageContextMenu(
    bounds: Rect,
    listHeight: Int,
    fromMe: Boolean,
    isText: Boolean,
    favorited: Boolean,
    canRecall: Boolean,
    onAction: (String) -> Unit,
    onDismiss: () -> Unit,
    details: Boolean = true,
) {
    // Entries appear left to right in this order. For example, an untapped image of one's own with
    // details on, canRecall true and not favorited gives forward, 收藏, quote, multi, detail, save,
    // recall, delete. Both favourite labels use the key "favorite", so the caller tells add from
    // remove by its own favorited value.
    val entries = buildList {
        if (isText) add(MenuEntry("copy", "复制", Icons.Filled.ContentCopy))
        add(MenuEntry("forward", "转发", Icons.Filled.Share))
        add(if (favorited) MenuEntry("favorite", "取消收藏", Icons.Filled.StarBorder) else MenuEntry("favorite", "收藏", Icons.Filled.Star))
        add(MenuEntry("quote", "引用", Icons.Filled.FormatQuote))
        add(MenuEntry("multi", "多选", Icons.Filled.CheckCircle))
        if (details) add(MenuEntry("detail", "详情", Icons.Filled.Info))
        if (details && !isText) add(MenuEntry("save", "保存", Icons.Filled.Download))
        if (canRecall) add(MenuEntry("recall", "撤回", Icons.Filled.Undo))
        add(MenuEntry("delete", "删除", Icons.Filled.Delete))
    }
    // The provider is rebuilt only when bounds or listHeight change. It ignores anchorBounds and
    // places the popup from bounds alone.
    val position = remember(bounds, listHeight) {
        object : PopupPositionProvider {
            override fun calculatePosition(
                anchorBounds: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize,
            ): IntOffset {
                // Centres the popup on the bubble, then clamps it into the window. With a centre
                // of 100, a width of 300 and a window 1080 wide, 100 − 150 = −50 clamps to 0. A
                // popup wider than the window gets an upper bound of 0, so x is 0.
                val x = (bounds.center.x - popupContentSize.width / 2f).toInt()
                    .coerceIn(0, (windowSize.width - popupContentSize.width).coerceAtLeast(0))
                // Tries above first: bubble top minus popup height. Only when that is negative is
                // the below position used, and only that position is capped.
                val above = (bounds.top - popupContentSize.height).toInt()
                val below = bounds.bottom.toInt()
                // A listHeight of 0 or less falls back to the window height.
                val bottomLimit = (if (listHeight > 0) listHeight else windowSize.height) - popupContentSize.height
                // For example, a top of 120 with a height of 150 gives −30, so below is used. With
                // a bottom of 900 and a listHeight of 1000, bottomLimit is 850 and y becomes 850,
                // so the popup may overlap the bubble rather than leave the list.
                val y = if (above >= 0) above else below.coerceAtMost(bottomLimit.coerceAtLeast(0))
                return IntOffset(x, y)
            }
        }
    }
    Popup(popupPositionProvider = position, onDismissRequest = onDismiss, properties = PopupProperties(focusable = true)) {
        // The background and the white icons and labels are fixed colours, not taken from the
        // theme.
        Surface(shape = RoundedCornerShape(8.dp), color = Color(0xFF4C4C4C), shadowElevation = 6.dp) {
            Row(modifier = Modifier.padding(horizontal = 4.dp, vertical = 6.dp)) {
                entries.forEach { entry ->
                    Column(
                        modifier = Modifier
                            .clickable {
                                // The menu is closed before the action runs, so any UI the action
                                // opens appears after the popup has gone.
                                onDismiss()
                                onAction(entry.key)
                            }
                            .padding(horizontal = 8.dp, vertical = 4.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The label doubles as the icon's accessibility description.
                        Icon(entry.icon, contentDescription = entry.label, tint = Color.White, modifier = Modifier.size(20.dp))
                        Text(entry.label, color = Color.White, fontSize = 11.sp)
                    }
                }
            }
        }
    }
}

/** "转发给…": tick friends, then 发送(n) hands the chosen rows to onSelect. */
@Composable
fun ForwardTargetDialog(
    targets: List<FriendRow>,
    onDismiss: () -> Unit,
    onSelect: (List<FriendRow>) -> Unit,
) {
    // Holds peer ids, not rows. It is remembered without a key, so ticks survive recomposition and
    // start empty each time the dialog enters composition.
    var chosen by remember { mutableStateOf<Set<Int>>(emptySet()) }
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(12.dp)) {
            Column(Modifier.fillMaxWidth()) {
                Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text("转发给…", Modifier.weight(1f), style = MaterialTheme.typography.titleSmall)
                    // The button is enabled only while at least one friend is ticked; three show "发送(3)".
                    val canSend = chosen.isNotEmpty()
                    Text(
                        if (canSend) "发送(${chosen.size})" else "发送",
                        Modifier.clip(RoundedCornerShape(6.dp))
                            .background(if (canSend) AppColors.accent else MaterialTheme.colorScheme.surfaceVariant)
                            .clickable(enabled = canSend) { onSelect(targets.filter { it.peerId in chosen }) }
                            .padding(horizontal = 14.dp, vertical = 7.dp),
                        color = if (canSend) Color.White else AppColors.textSecondary,
                        fontSize = 14.sp,
                    )
                }
                HorizontalDivider(thickness = 0.5.dp, color = MaterialTheme.colorScheme.outlineVariant)
                // With no targets, nothing can be ticked, so the send button stays disabled.
                if (targets.isEmpty()) {
                    Text("还没有好友可以转发", Modifier.padding(24.dp), color = AppColors.textSecondary, fontSize = 14.sp)
                } else {
                    // The list is capped at 360 dp and scrolls inside the dialog.
                    LazyColumn(Modifier.heightIn(max = 360.dp)) {
                        // Items are keyed by peerId, the same value stored in chosen.
                        items(targets, key = { it.peerId }) { row ->
                            val selected = row.peerId in chosen
                            // The row and its circle share this toggle, so a tap on either adds or
                            // removes the same peer id.
                            val toggle = { chosen = if (selected) chosen - row.peerId else chosen + row.peerId }
                            Row(
                                Modifier.fillMaxWidth().clickable(onClick = toggle).padding(horizontal = 16.dp, vertical = 10.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                FriendAvatar(row.peerId, 40.dp, Modifier, row.displayName, row.avatar)
                                Spacer(Modifier.width(12.dp))
                                Text(row.displayName, Modifier.weight(1f), maxLines = 1, overflow = TextOverflow.Ellipsis)
                                SelectCircle(selected, toggle)
                            }
                        }
                    }
                }
            }
        }
    }
}
