/*
 * Each instance pairs a kind code with an untyped arg, and invoke() casts arg to the type that
 * kind expects before it emits any UI, so a mismatched pair fails with ClassCastException during
 * composition. Click handlers are built inside remember keyed on their view model, so the same
 * handler object is kept across recompositions until that view model changes. Only kind 0
 * registers a side effect, and it ties that effect to the host View.
 */
package app.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.game.GameActionLambda
import app.game.GameComposables
import app.game.GameViewModel
import app.group.ui.ClearGroupAction
import app.group.ui.GroupChatViewModel
import app.settings.SettingsAction
import app.settings.SettingsViewModel
import app.theme.AppColors
import com.sybeto.app.data.api.AdminGroupDto
import com.sybeto.app.data.db.GroupMemberEntity
import com.sybeto.app.data.db.UserEntity

// 按 kind 分派的若干小型可组合内容：全屏容器、对话框按钮、名称文本和确认文案。
class ComposeSlot(
    val kind: Int,
    val arg: Any,
) {
    @Composable
    operator fun invoke() {
        when (kind) {
            4 -> {
                val user = arg as UserEntity
                val nickname = user.nickname
                // A blank nickname falls back to the account name; for example, a nickname of "  "
                // with username "amy" shows "amy".
                Text(if (nickname.isBlank()) user.username else nickname)
            }
            2 -> { val member = arg as GroupMemberEntity; Text(member.displayName) }
            1 -> {
                val viewModel = arg as GroupChatViewModel
                TextButton(
                    onClick = remember(viewModel) { ClearGroupAction(viewModel, 2) },
                    content = { Text("清空") },
                )
            }
            0 -> {
                val view = LocalView.current
                // The effect object is remembered per View, but DisposableEffect is keyed on Unit,
                // so it starts once when this slot enters composition and is disposed when it
                // leaves, without restarting on recomposition.
                val effect = remember(view) { ViewDisposableEffect(0, view) }
                DisposableEffect(Unit, effect)
                Box(
                    modifier = Modifier.fillMaxSize().background(Color.Black),
                    contentAlignment = Alignment.Center,
                ) {
                    // arg is expected to be a lambda with a BoxScope receiver, so the caller's
                    // content can use Box alignment inside the centred full-screen black
                    // container.
                    val content = arg as @Composable BoxScope.() -> Unit
                    content()
                }
            }
            3 -> {
                val viewModel = arg as GameViewModel
                TextButton(
                    onClick = remember(viewModel) { GameActionLambda(viewModel, 1) },
                    content = GameComposables.actionButtonLabel,
                )
            }
            5 -> {
                val viewModel = arg as SettingsViewModel
                Text(
                    "退出",
                    modifier = Modifier
                        .clickable(onClick = remember(viewModel) { SettingsAction(viewModel, 2) })
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                    color = AppColors.ActionText,
                    fontSize = 14.sp,
                )
            }
            else -> {
                // Any kind outside 0 to 5 reaches this branch, so the arg must then be an
                // AdminGroupDto.
                val group = arg as AdminGroupDto
                val name = group.name
                // A blank group name falls back to the id; for example, name "" with id 7 produces
                // "群聊7" inside the brackets.
                Text("确定解散「${if (name.isBlank()) "群聊${group.id}" else name}」吗？群消息会一并删除，不可恢复。")
            }
        }
    }
}
