/*
 * Renders one of six Compose variants picked by index, from an untyped callback and payload that
 * each branch casts to the type it needs. The secondary constructors only reorder arguments into
 * that pair. Most branches build a click handler with favoriteAction or ignoredArg inside
 * remember, keyed on the cast inputs, so the handler is rebuilt only when those keys change.
 * visibleState is shared: variant 2 toggles it to open and close its dropdown, and other variants
 * pass it to the action builders.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.favorite.ui

import androidx.compose.material3.DatePickerState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import admin.AdminViewModel
import com.sybeto.app.data.api.AdminGroupDto
import com.sybeto.app.data.api.FavoriteDto

// Composable content variants, chosen by index.
class FavoriteScreenLambda(private val callback: Any?, private val visibleState: MutableState<Boolean>, private val payload: Any?, private val index: Int) {

    /**
     * Fixes index 2, so Content shows the dropdown; onFirstItem becomes callback and onSecondItem
     * becomes payload, matching both casts in that branch.
     */
    constructor(visibleState: MutableState<Boolean>, onFirstItem: () -> Unit, onSecondItem: () -> Unit) : this(onFirstItem, visibleState, onSecondItem, 2)

    /**
     * Moves the view model into callback; the given index must pick a branch whose cast accepts
     * that object.
     */
    constructor(viewModel: ViewModel, payload: Any?, visibleState: MutableState<Boolean>, index: Int) : this(viewModel, visibleState, payload, index)

    @Composable
    fun Content() {
        // Casts are unchecked at compile time; an object of the wrong class throws
        // ClassCastException when its branch composes.
        when (index) {
            0 -> {
                // Favorites top bar and its actions.
                Column {
                    // callback is the back handler; payload must be a MutableState, which goes to
                    // FavoriteTopBarActions with visibleState.
                    topBar("收藏", scrolling = true, onBack = callback as () -> Unit, scrollBehavior = { FavoriteTopBarActions(visibleState, payload as MutableState<*>) })
                    divider()
                }
            }
            1 -> {
                val item = callback as FavoriteItemState
                // Keyed on item and favorite, so a new handler is made only when either one
                // changes.
                val deleteCallback = remember(item, payload as FavoriteDto) { favoriteAction(item, payload, visibleState, 3) }
                TextButton(onClick = deleteCallback, content = AttachClickLambda)
            }
            2 -> {
                Box {
                    // Flips rather than sets the flag, so tapping the icon while the menu is open
                    // closes it.
                    val openTrigger = remember { { visibleState.value = !visibleState.value } }
                    Icon(painterResource(2131034221), "更多", Modifier.size(44.dp).clip(CircleShape).clickable(onClick = openTrigger).padding(11.dp), tint = MaterialTheme.colorScheme.onSurface)
                    // Reading the value here makes this scope recompose when the flag changes.
                    val expanded = visibleState.value
                    // Dismissal flips the same flag; dismiss requests arrive while the menu is
                    // expanded, so the flip closes it.
                    val dismissAction = remember { { visibleState.value = !visibleState.value } }
                    DropdownMenu(expanded, onDismissRequest = dismissAction, modifier = Modifier.background(MaterialTheme.colorScheme.surface)) {
                        MoreMenuItems(callback as () -> Unit, payload as () -> Unit, visibleState)
                    }
                }
            }
            3 -> {
                val ui = callback as DatePickerState
                // Keys are the date picker state and visibleState; payload is cast but not a key,
                // so a new payload alone keeps the old handler.
                val viewModel = remember(ui, visibleState) { favoriteAction(ui, visibleState, payload as MutableState<*>, 5) }
                TextButton(onClick = viewModel, content = AdminListOrientation)
            }
            4 -> {
                val target = callback as AdminViewModel
                val bundle = remember(target, payload as AdminGroupDto) { favoriteAction(target, payload, visibleState, 9) }
                TextButton(onClick = bundle, content = ListOrientation)
            }
            else -> {
                val settings = callback as (String) -> Unit
                // Keyed only on settings; the button label is read from payload again on each
                // composition.
                val factory = remember(settings) { ignoredArg(settings, visibleState, 2) }
                TextButton(onClick = factory) { Text(payload as String) }
            }
        }
    }
}
