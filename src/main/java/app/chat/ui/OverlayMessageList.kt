/*
 * Renders the floating window's messages from BubbleMessage rows. Each row becomes a recall
 * notice, a poke notice or a bubble aligned by sender. Bubble content is chosen by the type
 * string. Only audio gets a tap action, which toggles playback through AudioPlayer.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.chat.common.tr
import app.media.AudioPlayer
import com.sybeto.app.data.db.BubbleMessage

/**
 * The compact message list of the floating reply window: bubbles only, no avatars or menus, kept
 * scrolled to the newest message. A tap on a voice note plays it. The window has no avatars and no
 * image viewer, so myAvatar and onPreviewImage are not used here.
 */
@Composable
fun messageList(
    messages: List<BubbleMessage>,
    myName: String,
    myAvatar: String,
    onPreviewImage: (Int) -> Any?,
) {
    val context = LocalContext.current
    val listState = rememberLazyListState()
    // Keyed on the count, so the list jumps to the last item when messages are added or removed,
    // but not when one changes in place. An empty list skips the scroll, since lastIndex would be
    // -1.
    LaunchedEffect(messages.size) {
        if (messages.isNotEmpty()) listState.scrollToItem(messages.lastIndex)
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 6.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        items(messages.size) { index ->
            val m = messages[index]
            when {
                // Recall is checked before type, so a recalled image or voice note shows only the
                // notice.
                m.recalled -> SystemNotice(if (m.fromMe) tr("recall.self") else tr("recall.peer"))
                m.type == "poke" -> PokeNotice(m.fromMe, myName)
                else -> Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = if (m.fromMe) Arrangement.End else Arrangement.Start,
                ) {
                    // Long press does nothing here, and onClick is null for every type except
                    // audio.
                    BubbleContainer(
                        isMine = m.fromMe,
                        onLongPress = {},
                        onClick = when (m.type) {
                            "audio" -> fun() { AudioPlayer.toggle(context, m) }
                            else -> null
                        },
                    ) {
                        // Any type string not listed, plain text included, falls through to
                        // TextBubble with an empty trailing lambda.
                        when (m.type) {
                            "image" -> ImageBubble(m, m.fromMe)
                            "video" -> VideoBubble(m, m.fromMe)
                            "audio" -> VoiceContent(m, m.fromMe)
                            "file" -> FileBubble(m, m.fromMe)
                            else -> TextBubble(m, m.fromMe) {}
                        }
                    }
                }
            }
        }
    }
}
