package app.friend

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.sybeto.app.data.db.UserEntity
import kotlinx.coroutines.launch

/** Shared button labels and list rows of the friend screens, under the names the menus use. */
object FriendComposables {
    /** The user menu's first entry: delete the friend. */
    val firstItemText: @Composable RowScope.() -> Unit = DELETE_BUTTON

    /** The bottom gap after the last row of a list. */
    val listFooter: @Composable LazyItemScope.() -> Unit = SPACER_ITEM
}

/**
 * The user menu's block entry: closes the menu, then blocks the user, or unblocks one who is
 * [blocked] already.
 */
class FriendAction(
    private val viewModel: FriendViewModel,
    private val friend: UserEntity,
    private val blocked: Boolean,
    private val showDialog: MutableState<*>,
) : () -> Unit {
    override fun invoke() {
        @Suppress("UNCHECKED_CAST")
        (showDialog as MutableState<Any?>).value = null
        viewModel.viewModelScope.launch { BlockFriendAction(viewModel, friend.id, !blocked)() }
    }
}
