/*
 * Renders the floating reply window as a Compose tree: a draggable title bar, the message list
 * with optional header and footer banners, an input bar, and a resize handle. All changing data
 * arrives as MutableState objects held by the caller, so reading .value during composition makes
 * the window recompose whenever the service or a callback writes new values. The same states go to
 * the callback objects handed to ChatInputBar, which is how typing, sending and recording feed
 * back into what this tree shows. Moving, maximizing, closing and resizing the window are
 * delegated to gesture objects that receive the FloatingReplyService.
 */
package app.overlay

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.overlay.SendTextAction
import app.overlay.StatePairCallback
import app.overlay.StateToggleCallback
import com.sybeto.app.data.db.BubbleMessage
import app.chat.ui.DispatchLambda as ChatUiCallback
import app.chat.ui.RecorderCallback
import app.chat.ui.RecorderStateCallback
import app.chat.ui.StateValueCallback
import app.chat.ui.messageList
import app.chat.ui2.ChatInputBar
import app.media2.AudioRecorder
import app.sync.ChatRepository
import app.theme.IndicatorColor
import com.sybeto.app.data.db.FriendEntity
import com.sybeto.app.overlay.FloatingReplyService
import com.sybeto.app.R

/**
 * Implements a composable function type, so an instance can be passed wherever a composable lambda
 * is expected and invoked to emit the UI; it keeps nothing beyond its constructor references.
 */
class ReplyOverlayContent2(
    private val service: FloatingReplyService,
    private val client: ChatRepository,
    private val chatId: Int,
    private val input: AudioRecorder,
    private val friendName: String,
    private val maximized: MutableState<Boolean>,
    private val messages: MutableState<List<BubbleMessage>>,
    private val friend: MutableState<FriendEntity?>,
    private val header: MutableState<String?>,
    private val footer: MutableState<String?>,
    private val inputText: MutableState<String?>,
    private val sending: MutableState<Boolean>,
    private val error: MutableState<Boolean>,
    private val expanded: MutableState<Boolean>,
    private val elevation: Float,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Vertical stack: a fixed 44dp bar, a weighted message area that takes the leftover
        // height, the input bar, then an 18dp strip holding the resize handle.
        Column(modifier = Modifier.fillMaxSize()) {
            // Title bar; dragging it moves the overlay window
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .background(MaterialTheme.colorScheme.surface)
                    .pointerInput(Unit, HeaderDragGesture(service))
                    .padding(horizontal = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // An 8dp box clipped with a 4dp corner radius is a full circle, drawn as a
                // coloured dot before the name.
                Box(
                    modifier = Modifier
                        .size(8.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(IndicatorColor),
                )
                Spacer(modifier = Modifier.width(8.dp))
                // Weight 1 lets the name take the row's spare width, which pushes both icons to
                // the trailing edge.
                Text(
                    friendName,
                    modifier = Modifier.weight(1f),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleSmall,
                )
                // Keying pointerInput on maximized.value restarts the gesture handler whenever
                // that flag flips, so the freshly built MaximizeTapGesture is the one receiving
                // taps; with a Unit key the handler from the first composition would stay
                // installed.
                Icon(
                    painterResource(R.drawable.ic_maximize),
                    contentDescription = "最大化",
                    modifier = Modifier
                        .size(30.dp)
                        .clip(RoundedCornerShape(6.dp))
                        .pointerInput(maximized.value, MaximizeTapGesture(service, maximized))
                        .padding(6.dp),
                    tint = MaterialTheme.colorScheme.onSurface,
                )
                Icon(
                    painterResource(R.drawable.ic_close),
                    contentDescription = "关闭",
                    modifier = Modifier
                        .size(30.dp)
                        .clip(RoundedCornerShape(6.dp))
                        .pointerInput(Unit, CloseTapGesture(service))
                        .padding(6.dp),
                    tint = MaterialTheme.colorScheme.onSurface,
                )
            }
            // The Box lets the banners below float over the list, because children placed later
            // are drawn on top.
            Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                // A null friend.value yields an empty avatar string instead of a null argument.
                val avatar = friend.value?.avatar ?: ""
                // Reading messages.value here subscribes this composition, so putting a new list
                // into the state redraws it.
                messageList(
                    messages = messages.value,
                    myName = friendName,
                    myAvatar = avatar,
                    onPreviewImage = ChatUiCallback(11, client),
                )
                // Copying to a local lets the compiler smart-cast the nullable value; a null
                // header hides the banner entirely.
                val headerText = header.value
                if (headerText != null) {
                    Text(
                        headerText,
                        modifier = Modifier
                            .align(Alignment.TopCenter)
                            .padding(top = 8.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(Color(0xCC000000))
                            .padding(horizontal = 10.dp, vertical = 6.dp),
                        color = Color.White,
                        fontSize = 11.sp,
                    )
                }
                // This follows the header pattern but is anchored at the bottom, just above the
                // input bar; the 0xCC alpha makes both banners roughly 80% opaque black.
                val footerText = footer.value
                if (footerText != null) {
                    Text(
                        footerText,
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(bottom = 8.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .background(Color(0xCC000000))
                            .padding(horizontal = 10.dp, vertical = 5.dp),
                        color = Color.White,
                        fontSize = 11.sp,
                    )
                }
            }
            // Delegated read of inputText; orEmpty below turns a null draft into an empty field.
            val currentInput by inputText
            // Arguments are positional, so their order must match ChatInputBar's parameter list;
            // the callbacks share inputText, sending, expanded, error, footer and header with this
            // tree, so their writes appear here on the next recomposition.
            ChatInputBar(
                currentInput.orEmpty(),
                StateValueCallback(inputText, 16),
                SendTextAction(client, inputText, chatId, footer),
                Modifier,
                sending.value,
                StateToggleCallback(sending, 29),
                RecorderCallback(input, error, expanded, footer, 1),
                SendRecordingAction(input, client, expanded, error, footer, chatId, header),
                RecorderStateCallback(input, expanded, error, 7),
                expanded.value,
                StatePairCallback(sending, footer, 2, service, chatId),
            )
            // Corner handle for resizing the overlay window
            Box(
                modifier = Modifier.fillMaxWidth().height(18.dp),
                contentAlignment = Alignment.BottomEnd,
            ) {
                // Drags on this 16dp square go to ResizeDragGesture, which also receives
                // elevation; the Unit key keeps one handler for as long as this stays composed.
                Box(
                    modifier = Modifier
                        .padding(end = 5.dp, bottom = 3.dp)
                        .size(16.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(MaterialTheme.colorScheme.outlineVariant)
                        .pointerInput(Unit, ResizeDragGesture(service, elevation)),
                )
            }
        }
    }
}
