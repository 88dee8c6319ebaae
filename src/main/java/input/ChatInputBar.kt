package input

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The chat input bar (app.chat.ui2.ChatInputBar) for callers that pass null for the modifier. */
@Composable
fun ChatInputBar(
    value: String,
    onValueChange: (String) -> Unit,
    onSend: () -> Unit,
    modifier: Modifier?,
    voiceMode: Boolean,
    onToggleVoice: () -> Unit,
    onTalkStart: () -> Unit,
    onTalkRelease: () -> Unit,
    onTalkCancel: () -> Unit,
    recording: Boolean,
    onAttachmentPick: (String) -> Unit,
) = app.chat.ui2.ChatInputBar(value, onValueChange, onSend, modifier ?: Modifier, voiceMode, onToggleVoice, onTalkStart,
    onTalkRelease, onTalkCancel, recording, onAttachmentPick)
