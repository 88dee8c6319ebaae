package app.favorite.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.chat.ui.ChatActionInvoker
import app.preview.ThinDivider
import app.preview.TopBar

// The pieces FavoriteScreenLambda's cases are built from.

/** The favourites screen's state holder. */
typealias FavoriteItemState = FavoritesViewModel

/** A top bar with a back arrow and [scrollBehavior] as its actions. */
@Composable
fun topBar(title: String, scrolling: Boolean, onBack: () -> Unit, scrollBehavior: @Composable () -> Unit) {
    TopBar(title = title, showBack = true, onBack = onBack, actions = scrollBehavior)
}

@Composable
fun divider() {
    ThinDivider()
}

/** The favourites top bar's "more" menu; its first entry asks to clear all ([confirmClear]). */
@Composable
fun FavoriteTopBarActions(menuVisible: MutableState<Boolean>, confirmClear: MutableState<*>) {
    @Suppress("UNCHECKED_CAST")
    FavoriteScreenLambda(menuVisible, { (confirmClear as MutableState<Any?>).value = true }, {}).Content()
}

/** The "more" menu's entries; each closes the menu first. */
@Composable
fun ColumnScope.MoreMenuItems(onFirstItem: () -> Unit, onSecondItem: () -> Unit, visibleState: MutableState<Boolean>) {
    DropdownMenuItem(text = { Text("清空收藏") }, onClick = { visibleState.value = false; onFirstItem() })
    DropdownMenuItem(text = { Text("取消") }, onClick = { visibleState.value = false; onSecondItem() })
}

/**
 * A confirm button's click through the shared action runner: [value] and [state] are handed on as
 * ChatActionInvoker's flag and state arguments (3 deletes a favourite, 5 takes a picked date, 9
 * dissolves a group from the admin panel).
 */
fun favoriteAction(receiver: Any?, value: Any?, state: Any?, caseId: Int): () -> Unit = {
    ChatActionInvoker(receiver, state, value, caseId)()
}

/** A button that hands the text in [state] to [callback]. */
fun ignoredArg(callback: (String) -> Unit, state: MutableState<*>, kind: Int): () -> Unit = {
    callback(state.value.toString())
}

/** The delete button's label. */
val AttachClickLambda: @Composable RowScope.() -> Unit = { Text("删除") }

/** The date picker's confirm label. */
val AdminListOrientation: @Composable RowScope.() -> Unit = { Text("确定") }

/** The admin group dialog's confirm label. */
val ListOrientation: @Composable RowScope.() -> Unit = { Text("解散") }
