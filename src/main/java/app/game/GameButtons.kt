/*
 * Holds fixed-text button contents as RowScope composable lambdas, so a Material3 Button can take
 * them directly as its content. GameComposables exposes the create-room label again under another
 * name.
 */
package app.game

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object GameButtons {
    val GOT_IT: @Composable RowScope.() -> Unit = {
        Text("知道了")
    }

    val CREATE_ROOM: @Composable RowScope.() -> Unit = {
        Text("开一间房（给我邀请码）")
    }

    val JOIN_BY_FRIEND: @Composable RowScope.() -> Unit = {
        Text("用朋友的邀请码加入")
    }

    val JOIN: @Composable RowScope.() -> Unit = {
        Text("加入")
    }

    val BACK: @Composable RowScope.() -> Unit = {
        Text("返回")
    }
}

/** Shared labels under the names other screens use. */
object GameComposables {
    /** The create-room button's label. */
    val actionButtonLabel: @Composable RowScope.() -> Unit = GameButtons.CREATE_ROOM
}
