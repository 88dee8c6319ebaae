/*
 * Reusable composable slot lambdas: delete and cancel labels for a Row content slot, and two
 * identical 24 dp spacers for lazy list items.
 */
package app.friend

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The delete label uses a fixed color literal rather than a theme color.
 */
val DELETE_BUTTON: @Composable RowScope.() -> Unit = {
    Text("删除好友", color = Color(0xFFFA5151))
}

val SPACER_ITEM: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(24.dp))
}

val SPACER_ITEM_2: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(24.dp))
}

val CANCEL_BUTTON: @Composable RowScope.() -> Unit = {
    Text("取消")
}
