package app.chat.theme

import androidx.compose.ui.graphics.Color

// Grey for captions, durations and states under the bubbles.
val SubtleTextColor = Color(0xFF8A8A8A)

// Own bubbles are green, the peer's white.
fun bubbleColor(isMine: Boolean): Color = if (isMine) Color(0xFF95EC69) else Color.White
