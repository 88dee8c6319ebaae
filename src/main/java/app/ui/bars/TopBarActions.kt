package app.ui.bars

import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** A top bar's "more" button; menuState opens its menu, whose entry runs onAction. */
@Composable
fun TopBarActions(onAction: () -> Unit, menuState: MutableState<Boolean>) {
    Box {
        IconButton({ menuState.value = true }) { Icon(Icons.Filled.MoreVert, "\u66f4\u591a") }
        DropdownMenu(menuState.value, { menuState.value = false }) {
            DropdownMenuItem({ Text("\u66f4\u591a") }, {
                menuState.value = false
                onAction()
            })
        }
    }
}

/** The room's top bar: refresh (primary) and a menu whose entry runs the secondary action. */
@Composable
fun RoomTopBarActions(menuState: MutableState<Boolean>, onPrimaryAction: () -> Unit, onSecondaryAction: () -> Unit) {
    IconButton(onPrimaryAction) { Icon(Icons.Filled.Refresh, "\u5237\u65b0") }
    TopBarActions(onSecondaryAction, menuState)
}
