package app.overlay

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.media2.AudioRecorder
import app.sync.ChatRepository
import app.sync.MarkReadAction
import com.sybeto.app.data.db.AppDatabase
import com.sybeto.app.data.db.BubbleMessage
import com.sybeto.app.data.db.FriendEntity
import com.sybeto.app.overlay.FloatingReplyService
import kotlinx.coroutines.delay

/**
 * The floating reply window for one conversation (mode 1 builds a new window, mode 0 switches the
 * one already shown to peerId). It must be composed in FloatingReplyService's ComposeView. The
 * state is kept when the peer changes: reply text, flags and recorder stay.
 */
@Composable
fun ReplyOverlayContent(peerId: Int, mode: Int, onClose: () -> Unit) {
    val service = LocalContext.current as FloatingReplyService
    val repository = remember { ChatRepository.get(service) }
    val db = remember { AppDatabase.get(service) }
    // Starts as an empty list until the conversation query emits.
    val messages = remember { mutableStateOf<List<BubbleMessage>>(emptyList()) }
    LaunchedEffect(peerId) {
        db.messages().observeConversation(peerId).collect { messages.value = it }
    }
    val friend = remember { mutableStateOf<FriendEntity?>(null) }
    val replyText = remember { mutableStateOf<String?>("") }
    val voiceMode = remember { mutableStateOf(false) }
    val recording = remember { mutableStateOf(false) }
    val cancelled = remember { mutableStateOf(false) }
    val progressNotice = remember { mutableStateOf<String?>(null) }
    val transientText = remember { mutableStateOf<String?>(null) }
    val maximized = remember { mutableStateOf(false) }
    // The recorder is created once with the service as its context.
    val recorder = remember { AudioRecorder(service) }
    val density = service.resources.displayMetrics.density
    // Title: the nickname, else the username, else a generic "chat" label.
    val title = friend.value?.let { it.nickname.ifBlank { it.username } }?.ifBlank { null } ?: "聊天"
    LaunchedEffect(peerId) {
        friend.value = db.friends().find(peerId)
    }
    // Each new message from the peer while the window is open marks the chat read.
    val last = messages.value.lastOrNull()
    LaunchedEffect(last?.localId) {
        if (last != null && !last.fromMe) runCatching { MarkReadAction(repository, peerId)() }
    }
    // A notice stays for a few seconds.
    LaunchedEffect(transientText.value) {
        if (transientText.value != null) {
            delay(2500)
            transientText.value = null
        }
    }
    Surface(
        modifier = Modifier.fillMaxSize(),
        shape = RoundedCornerShape(14.dp),
        color = MaterialTheme.colorScheme.surface,
        shadowElevation = 12.dp,
    ) {
        ReplyOverlayContent2(
            service, repository, peerId, recorder, title, maximized, messages, friend, progressNotice,
            transientText, replyText, voiceMode, cancelled, recording, density,
        ).invoke()
    }
}
