/*
 * Draws the body of a sheet for choosing who to mention: a small caption sits above a lazy list of
 * fixed height, and ChatScreenLambda2 builds that list's rows. The three MutableState holders are
 * never read here. They are only passed on to that row builder, together with the view model. The
 * builder is remembered with viewModel and ownerState as keys, so it is rebuilt only when one of
 * those two changes.
 */
package app.group.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.ui.ChatScreenLambda2
import app.ui.theme.AdminColorPalette

class BottomSheetContent(
    private val viewModel: GroupChatViewModel2,
    private val ownerState: MutableState<Any?>,
    private val selectionState: MutableState<Any?>,
    private val visibilityState: MutableState<Any?>,
) {
    /**
     * Declared on ColumnScope, so it can only be called inside a Column's content.
     */
    @Composable
    fun ColumnScope.invoke() {
        Column(modifier = Modifier.fillMaxWidth().navigationBarsPadding()) {
            Text(
                text = "选择要提醒的人",
                modifier = Modifier.padding(start = 20.dp, top = 12.dp, bottom = 6.dp),
                color = AdminColorPalette.textSecondary,
                fontSize = 13.sp,
            )
            // The list has a fixed height of 320 dp, so rows beyond that scroll inside it instead
            // of growing the sheet.
            LazyColumn(
                modifier = Modifier.fillMaxWidth().height(320.dp),
                content = remember(viewModel, ownerState) {
                    // The builder object is cast to a LazyListScope function type, so it can be
                    // passed directly as the list content.
                    ChatScreenLambda2(
                        viewModel,
                        selectionState,
                        visibilityState,
                        ownerState,
                    ) as (LazyListScope) -> Unit
                },
            )
        }
    }
}
