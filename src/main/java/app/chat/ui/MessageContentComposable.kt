/*
 * Two composables for chat screens. One picks the bubble for a message's type; the other draws an
 * optional caption above a rounded text field bound to the caller's MutableState.
 */
package app.chat.ui

import app.chat.ui.ImageBubble as ImageMessageContent
import app.chat.ui.VideoBubble as VideoMessageContent
import app.chat.ui.VoiceContent as AudioMessageContent
import app.chat.ui.FileBubble as FileMessageContent
import app.chat.ui.TextBubble as TextMessageContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import com.sybeto.app.data.db.MessageEntity

// 按消息类型渲染气泡内容
@Composable
fun MessageContent(
    message: MessageEntity,
    isMine: Boolean,
    onTextAction: (Any?) -> Unit,
) {
    // Matching is exact on the type string, so "text", null and any unknown type all fall to the
    // text bubble, the only one that receives onTextAction.
    when (message.type) {
        "image" -> ImageMessageContent(message, isMine)
        "video" -> VideoMessageContent(message, isMine)
        "audio" -> AudioMessageContent(message, isMine)
        "file" -> FileMessageContent(message, isMine)
        else -> TextMessageContent(message, isMine, onTextAction)
    }
}

// 带可选标题的输入框
@Composable
fun LabeledTextField(
    label: String?,
    text: MutableState<String>,
    singleLine: Boolean,
) {
    Column {
        // With a null label no caption or spacer is drawn, so the field starts at the top.
        if (label != null) {
            Text(text = label, color = AppColors.Muted, fontSize = 12.sp)
            Spacer(Modifier.height(8.dp))
        }
        // clip comes before background, so the fill takes the rounded 8 dp corners; padding comes
        // after it, so the field is inset inside the filled area.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(MaterialTheme.colorScheme.surfaceVariant)
                .padding(horizontal = 12.dp, vertical = 12.dp)
        ) {
            // The field is driven entirely by the caller's state: each edit writes text.value and
            // recomposition reads it back, so a caller that resets the state clears the field.
            BasicTextField(
                value = text.value,
                onValueChange = { text.value = it },
                modifier = Modifier.fillMaxWidth(),
                textStyle = LocalTextStyle.current.copy(
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 15.sp,
                ),
                singleLine = singleLine,
                cursorBrush = SolidColor(AppColors.Accent),
            )
        }
    }
}
