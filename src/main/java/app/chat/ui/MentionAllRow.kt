/*
 * Draws the mention-everyone row at the top of the group mention list and wraps it as a lazy-list
 * item for the header slot. A tap builds a GroupMentionAction over the view model and the shared
 * text and open states with kind 1, then runs it at once. The view model and both states are
 * passed through unchanged, so the action sees the same state objects the screen renders.
 */
package app.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.group.ui.GroupChatViewModel2
import app.group.ui.GroupMentionAction
import app.ui.theme.AppColors

/** The "@所有人" row at the top of the group mention list: a tap mentions everyone and closes the list. */
@Composable
fun MentionAllRow(viewModel: GroupChatViewModel2, text: MutableState<Any?>, open: MutableState<Any?>) {
    // The whole row width is the tap target. Padding is applied after clickable, so the touch area
    // and ripple include the padded space.
    Row(
        Modifier.fillMaxWidth().clickable { GroupMentionAction(viewModel, text, open, 1).invoke() }
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text("@所有人", color = AppColors.accent, fontSize = 15.sp, fontWeight = FontWeight.Medium)
        // A fixed 10 dp gap separates the accent label from the grey one.
        Spacer(Modifier.width(10.dp))
        Text("所有人", color = AppColors.textSecondary, fontSize = 13.sp)
    }
}

/** ChatScreenLambda2 names the row so, as the list's header item. */
fun GroupMessageListHeader(viewModel: GroupChatViewModel2, text: MutableState<Any?>, open: MutableState<Any?>): @Composable LazyItemScope.() -> Unit =
    { MentionAllRow(viewModel, text, open) }
