/*
 * Composable pieces of the chat screen: a file bubble body whose status text and trailing mark
 * follow a media CacheResult, and two title bars that each stack a ChatTopBar over a divider. In
 * the bubble, a ProgressUpdate shows a percentage and a ring, a ready file shows its size and a
 * check mark, and an EmptyResult shows a failure text. The two title bars differ in how back
 * navigation is drawn and which set of actions they host. Both hand the caller's
 * MutableState<Boolean> to those actions, so the caller and the actions share one flag.
 */
package app.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.media.CacheResult
import app.media.EmptyResult
import app.media.ProgressUpdate
import app.media.FileReady as VideoReady
import app.picker.BackNavigationIcon
import app.ui.bars.RoomTopBarActions
import app.ui.bars.TopBarActions
import app.ui.common.ChatTopBar
import app.ui.common.TopBarDivider
import app.ui.common.formatFileSize
import app.ui.common.rememberResolved
import app.ui.theme.AdminColor
import com.sybeto.app.data.db.BubbleMessage

// 文件气泡内部：扩展名方块 + 文件名（最多两行，超出省略）+ 状态行（文件大小 / 下载中进度 / 失败）。
@Composable
internal fun FileBubbleBody(cacheResult: CacheResult, extension: String, fileName: String, message: BubbleMessage) {
  Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
    // The fixed 42dp rounded square holds the extension label, so a long extension is drawn inside
    // this size rather than widening the row.
    Box(
      modifier = Modifier.size(42.dp).clip(RoundedCornerShape(6.dp)).background(Color(0xFF576B95)),
      contentAlignment = Alignment.Center,
    ) {
      // A blank extension, including an empty string, shows the generic "FILE" label so the square
      // is never empty.
      Text(if (extension.isBlank()) "FILE" else extension, color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.Bold)
    }
    Spacer(Modifier.width(10.dp))
    // Weight 1f gives the text column all width left after the square and the trailing mark, so a
    // long name wraps and ellipsizes instead of pushing the mark off the row.
    Column(Modifier.weight(1f)) {
      Text(fileName, color = Color(0xFF191919), fontSize = 14.sp, overflow = TextOverflow.Ellipsis, maxLines = 2)
      Spacer(Modifier.height(3.dp))
      // A VideoReady result and any unmatched result both show the message's mediaSize. Progress
      // is treated as a fraction and truncated by toInt, so 0.456 shows as "45%".
      Text(
        when (cacheResult) {
          is VideoReady -> formatFileSize(message.mediaSize)
          is ProgressUpdate -> rememberResolved("media.downloading") + " " + (cacheResult.progress * 100).toInt() + "%"
          is EmptyResult -> rememberResolved("media.failed")
          else -> formatFileSize(message.mediaSize)
        },
        color = AdminColor.textSecondary,
        fontSize = 11.sp,
      )
    }
    // Only a ProgressUpdate or a VideoReady gets a trailing spacer and mark; an EmptyResult and
    // any other result end the row after the text.
    if (cacheResult is ProgressUpdate) {
      Spacer(Modifier.width(8.dp))
      ProgressRing(cacheResult.progress, size = 20, color = AdminColor.accent)
    } else if (cacheResult is VideoReady) {
      Spacer(Modifier.width(8.dp))
      // The check icon has no content description, so it adds nothing for screen readers.
      Icon(Icons.Filled.Check, contentDescription = null, modifier = Modifier.size(16.dp), tint = AdminColor.textSecondary)
    }
  }
}

@Composable
internal fun TitleBarColumn(title: String, onBack: () -> Unit, onAction: () -> Unit, menuState: MutableState<Boolean>) {
  Column {
    // The back button comes from showBack with onBack, while the actions slot gets onAction and
    // the shared menu flag.
    ChatTopBar(
      title = title,
      showBack = true,
      onBack = onBack,
      actions = { TopBarActions(onAction, menuState) },
    )
    TopBarDivider()
  }
}

@Composable
internal fun RoomTitleBarColumn(
  onBack: () -> Unit,
  menuState: MutableState<Boolean>,
  onPrimaryAction: () -> Unit,
  onSecondaryAction: () -> Unit,
) {
  Column {
    // Unlike TitleBarColumn, this bar uses a fixed title and supplies its own navigation icon
    // instead of showBack.
    ChatTopBar(
      title = "示例聊天室",
      navigationIcon = { BackNavigationIcon(onBack) },
      actions = { RoomTopBarActions(menuState, onPrimaryAction, onSecondaryAction) },
    )
    TopBarDivider()
  }
}
