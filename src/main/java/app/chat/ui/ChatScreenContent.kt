/*
 * Draws the body of a private chat: a message list or an empty placeholder filling the height left
 * over, overlays for upload progress and voice recording, an optional message detail dialog, and
 * at the bottom either a multi-select action bar or an optional quote bar plus the input bar. The
 * class is itself a composable function of the outer padding, and most screen state arrives
 * through the constructor as State or MutableState holders owned by the caller. Reading a holder
 * here subscribes this content to recomposition, and writing one hands the change back to the
 * caller. Sending, resending, deletion, detail dismissal and selection changes call
 * PrivateChatViewModel, while previews, the message menu, forwarding and camera output are passed
 * on only by writing those holders.
 */
package app.chat.ui

import app.chat.input.AttachmentType
import app.chat.ui2.ChatInputBar
import app.chat.selection.SelectionBar
import app.ui.common.rememberResolved
import app.theme.chatBackgroundColor

import android.content.Context
import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.media.MediaCache
import app.preview.rememberRecordPermissionRequest
import app.media.MimeTypes
import com.sybeto.app.data.db.FriendEntity
import com.sybeto.app.data.db.FriendRow
import com.sybeto.app.data.db.MessageEntity

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File

/** 私聊页面的内容区：消息列表、上传与录音提示、消息详情，以及底部输入栏或多选操作栏 */
class ChatScreenContent(
    private val viewModel: PrivateChatViewModel,
    private val messages: State<List<MessageEntity>>,
    private val selectedIds: State<Set<Long>>,
    private val hideKeyboard: () -> Unit,
    private val imageLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val fileLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val context: Context,
    private val cameraLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
    private val listHeight: MutableState<Int>,
    private val friendId: String,
    private val listState: LazyListState,
    private val onAvatarClick: (Int) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val friend: State<FriendRow?>,
    private val selectionMode: State<Boolean>,
    private val previewImage: MutableState<File?>,
    private val previewVideo: MutableState<File?>,
    private val openingFile: MutableState<Pair<File, String>?>,
    private val messageMenu: MutableState<Pair<MessageEntity, Rect>?>,
    private val progressText: State<String?>,
    private val progress: State<Float?>,
    private val isRecording: State<Boolean>,
    private val detailMessage: State<MessageEntity?>,
    private val forwardMessages: MutableState<List<MessageEntity>?>,
    private val draftText: MutableState<String>,
    private val showEmoji: MutableState<Boolean>,
    private val cameraUri: MutableState<Uri?>,
    private val cameraPath: MutableState<String?>
) : @Composable (PaddingValues) -> Unit {
    // Runs on each recomposition; the caller's padding is applied once on the outer Box, so every
    // overlay and bar stays inside it.
    @Composable
    override fun invoke(pad: PaddingValues) {
        // Created before any branch, so this remembered call keeps a stable slot in composition
        // whether or not the input bar is shown; only the record button below uses it.
        val requestRecordPermission = rememberRecordPermissionRequest()
        Box(
            Modifier
                .fillMaxSize()
                .padding(pad)
                .background(chatBackgroundColor())
        ) {
            // The list area takes weight 1f, all the height the bottom bars leave, so it shrinks
            // whenever a bar below grows.
            Column(Modifier.fillMaxSize()) {
                // Its measured pixel height is written into listHeight on every size change,
                // keeping the caller's copy current.
                Box(
                    Modifier
                        .weight(1f)
                        .onSizeChanged { listHeight.value = it.height }
                ) {
                    // The placeholder replaces the list only when there are no messages; the
                    // progress and recording overlays below still draw on top of it.
                    if (messages.value.isEmpty()) {
                        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            Text(
                                rememberResolved("chat.empty"),
                                Modifier.fillMaxWidth(),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                fontSize = 13.sp,
                                textAlign = TextAlign.Center
                            )
                        }
                    } else {
                        // MessageList gets plain snapshots of the State values, so this block
                        // recomposes whenever messages, selection or the friend row change; each
                        // callback writes a caller-owned holder, launches in coroutineScope so the
                        // click returns at once, or calls the view model.
                        MessageList(
                            messages = messages.value,
                            peerName = friendId,
                            peerAvatar = friend.value?.avatar ?: "",
                            listState = listState,
                            selectionMode = selectionMode.value,
                            selectedIds = selectedIds.value,
                            onToggleSelect = { viewModel.toggleSelection(it) },
                            onAvatarClick = { onAvatarClick(it.peerId) },
                            // A long press on the peer's avatar pokes the peer.
                            onAvatarLongClick = { viewModel.viewModelScope.launch(block = CheckUploadTask(viewModel, it.peerId, null) as suspend CoroutineScope.() -> Unit) },
                            onLongPress = { message, bounds -> messageMenu.value = message to bounds },
                            // Images and videos open once their file is cached; a file opens in its preview.
                            onImageClick = { message ->
                                coroutineScope.launch { previewImage.value = MediaCache.await(context, message.mediaUrl) }
                            },
                            onVideoClick = { message ->
                                coroutineScope.launch { previewVideo.value = MediaCache.await(context, message.mediaUrl) }
                            },
                            onFileClick = { ctx, message ->
                                coroutineScope.launch { MediaFileSender(ctx, message) { file, name -> openingFile.value = file to name }.send(this) }
                            },
                            onRetry = { message -> viewModel.launchAction { viewModel.resend(message) } },
                            onQuoteClick = { targetId ->
                                val index = messages.value.indexOfFirst { it.serverId == targetId }
                                if (index >= 0) {
                                    // index is the first message whose serverId equals the quoted
                                    // id; for example a target at position 5 scrolls with
                                    // animation to item 5, while a target not in the loaded list
                                    // gives -1 and nothing scrolls.
                                    coroutineScope.launch(block = ChatSuspendAction(listState, index))
                                }
                            }
                        )
                    }

                    // Read once into a local so the null check and the label below use the same
                    // text; the pill shows only while upload text exists.
                    val uploadText = progressText.value
                    if (uploadText != null) {
                        // Declared after the list inside the same Box, so it draws over the top
                        // edge of the messages rather than pushing them down.
                        Row(
                            Modifier
                                .align(Alignment.TopCenter)
                                .padding(top = 10.dp)
                                .clip(RoundedCornerShape(14.dp))
                                .background(Color(0xCC000000))
                                .padding(horizontal = 12.dp, vertical = 7.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // A known fraction gives a determinate ring and null gives a spinning
                            // one; the progress lambda falls back to 0f in case the value turns
                            // null between this check and drawing.
                            if (progress.value != null) {
                                CircularProgressIndicator(
                                    progress = { progress.value ?: 0f },
                                    modifier = Modifier.size(14.dp),
                                    color = Color.White,
                                    strokeWidth = 2.dp,
                                    trackColor = Color(0x55FFFFFF),
                                    strokeCap = StrokeCap.Butt,
                                    gapSize = 0.dp
                                )
                            } else {
                                CircularProgressIndicator(
                                    Modifier.size(14.dp),
                                    color = Color.White,
                                    strokeWidth = 2.dp
                                )
                            }
                            Spacer(Modifier.width(8.dp))
                            // The percentage is clamped and truncated: text "Sending" with
                            // progress 0.427 reads "Sending 42%", and 1.3 reads "Sending 100%";
                            // with no fraction the label is the text alone.
                            var label = uploadText
                            val current = progress.value
                            if (current != null) {
                                label = label + " " + (current.coerceIn(0f, 1f) * 100).toInt() + "%"
                            }
                            Text(label, color = Color.White, fontSize = 12.sp)
                        }
                    }

                    // Shown only while recording, aligned to the bottom of the list area so it
                    // sits just above the input bar.
                    if (isRecording.value) {
                        Row(
                            Modifier
                                .align(Alignment.BottomCenter)
                                .padding(bottom = 10.dp)
                                .clip(RoundedCornerShape(14.dp))
                                .background(Color(0xCC000000))
                                .padding(horizontal = 14.dp, vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Small round dot drawn before the recording hint text.
                            Box(
                                Modifier
                                    .size(8.dp)
                                    .clip(CircleShape)
                                    .background(Color(0xFFFA5151))
                            )
                            Spacer(Modifier.width(8.dp))
                            Text("正在录音，松开即可发送", color = Color.White, fontSize = 12.sp)
                        }
                    }
                }

                // The dialog shows while a detail message is set; closing it calls dismissDetail
                // on the view model.
                val detail = detailMessage.value
                if (detail != null) {
                    MessageDetailDialog(detail, { viewModel.dismissDetail() }, null)
                }

                // Selection mode replaces the whole input area, including any pending quote bar.
                if (selectionMode.value) {
                    // The count comes from the id set; forward and delete both take the messages,
                    // in list order, whose id is selected, so selected ids no longer in the list
                    // are left out. Forwarding only writes forwardMessages for the caller to act
                    // on.
                    SelectionBar(
                        selectedIds.value.size,
                        { forwardMessages.value = messages.value.filter { it.id in selectedIds.value } },
                        { viewModel.deleteMessages(messages.value.filter { it.id in selectedIds.value }) },
                        { viewModel.exitSelection() },
                        null
                    )
                } else {
                    // A pending quote shows above the input bar; its clear drops the quote.
                    val quote = viewModel.replyTo.collectAsState().value
                    if (quote != null) QuoteBar(quote, { VoiceRecordStopAction(viewModel, 1).invoke() })
                    // The draft is hoisted: every edit writes draftText and the bar redraws from
                    // that value.
                    ChatInputBar(
                        draftText.value,
                        { draftText.value = it },
                        {
                            // The draft is read before it is cleared, so sendText gets the full
                            // text; clearing happens every time, even when the draft was empty.
                            viewModel.sendText(draftText.value)
                            draftText.value = ""
                        },
                        Modifier,
                        showEmoji.value,
                        {
                            // The keyboard is hidden on both opening and closing of the emoji
                            // panel.
                            hideKeyboard()
                            showEmoji.value = !showEmoji.value
                        },
                        {
                            hideKeyboard()
                            // The permission request comes first, but recording starts only if
                            // hasAudioPermission reports true right after that call; otherwise
                            // this tap just asks.
                            requestRecordPermission()
                            if (viewModel.mediaCleaner.hasAudioPermission()) viewModel.startRecording()
                        },
                        { VoiceRecordStopAction(viewModel, 3).invoke() },
                        { VoiceRecordStopAction(viewModel, 0).invoke() },
                        isRecording.value
                    ) { type ->
                        hideKeyboard()
                        // Any attachment choice closes the emoji panel as well as the keyboard
                        // before a picker opens.
                        showEmoji.value = false
                        when (type) {
                            AttachmentType.IMAGE -> imageLauncher.launch("image/*")
                            AttachmentType.FILE -> fileLauncher.launch("*/*")
                            AttachmentType.CAMERA -> {
                                // The camera launcher returns only a success flag, so the target
                                // URI is made first (createCameraUri also gets cameraPath) and
                                // stored in cameraUri before launch, letting the result handler
                                // locate the photo.
                                val uri = createCameraUri(context, cameraPath)
                                cameraUri.value = uri
                                cameraLauncher.launch(uri)
                            }
                        }
                    }
                }
            }
        }
    }
}
