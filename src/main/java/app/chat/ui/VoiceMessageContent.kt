/*
 * Lays out voice message content in one padded, vertically centered row. The first child is a
 * ProgressRing at zero progress when showMicIcon is true, or otherwise an icon whose drawable
 * depends on unread. An 8 dp gap and the duration with a trailing double quote follow. Only the
 * first child depends on the flags, and the text always comes from message.duration.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sybeto.app.data.db.BubbleMessage
import com.sybeto.app.R

/** Voice message content: a status icon followed by the duration in seconds. */
@Composable
fun VoiceMessageContent(
    showMicIcon: Boolean,
    unread: Boolean,
    message: BubbleMessage
) {
    Row(
        modifier = Modifier
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (showMicIcon) {
            ProgressRing(
                progress = 0f,
                size = 18.dp,
                color = Color(0xFF5A5A5A)
            )
        } else {
            // unread picks the unread drawable; the same tint and 18 dp size apply to either
            // drawable.
            Icon(
                painter = painterResource(if (unread) R.drawable.ic_voice_unread else R.drawable.ic_voice),
                contentDescription = "语音",
                modifier = Modifier.size(18.dp),
                tint = Color(0xFF191919)
            )
        }
        Spacer(Modifier.width(8.dp))
        Text(
            text = "${if (message.duration < 1) 1 else message.duration}\"",
            color = Color(0xFF191919),
            fontSize = 14.sp
        )
    }
}
