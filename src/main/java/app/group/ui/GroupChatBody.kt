/*
 * Lays out the group chat's body from top to bottom: a message area, an optional quote bar, then
 * either the selection bar or the input bar. The message area shows a hint or the message list,
 * with upload and recording notices laid over it. Most state belongs to the caller and is only
 * written here by callbacks: opened media, the menu target, messages to forward, the mention sheet
 * flag and the camera file and uri. Editing mode, selection and progress come from the view
 * model's flows. The camera path makes a cache file and a FileProvider uri, stores both in caller
 * state, then starts the camera.
 */
package app.group.ui

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.FileProvider
import app.chat.ui2.ChatInputBar
import app.chat.ui3.ChatUiUtils
import com.sybeto.app.data.db.GroupMemberEntity
import com.sybeto.app.data.db.GroupMessageEntity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import theme.ChatAccent
import theme.ChatSecondaryText

/**
 * 群聊主区：消息列表、状态提示、引用栏、多选栏与输入栏。
 */
@Composable
fun GroupChatBody(
    pad: PaddingValues,
    viewModel: GroupChatViewModel2,
    messages: State<List<GroupMessageEntity>>,
    loadingMore: State<Boolean>,
    requestRecordPermission: () -> Unit,
    imagePicker: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    filePicker: ManagedActivityResultLauncher<String, Uri?>,
    context: Context,
    cameraLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
    rootSize: MutableState<IntSize>,
    groupId: Int,
    listState: LazyListState,
    onOpenMember: (Int) -> Unit,
    scope: CoroutineScope,
    members: State<List<GroupMemberEntity>>,
    hasMore: State<Boolean>,
    inputText: MutableState<String>,
    viewingImage: MutableState<File?>,
    playingVideo: MutableState<File?>,
    previewingFile: MutableState<Pair<File, String>?>,
    menuTarget: MutableState<Pair<GroupMessageEntity, Rect>?>,
    replyingTo: State<GroupMessageEntity?>,
    uploading: State<String?>,
    recording: State<Boolean>,
    pinnedMessage: State<GroupMessageEntity?>,
    typingUsers: State<List<String>>,
    forwardingMessages: MutableState<List<GroupMessageEntity>?>,
    showMentionSheet: MutableState<Boolean>,
    showEmojiPanel: MutableState<Boolean>,
    cameraFile: MutableState<File?>,
    cameraUri: MutableState<Uri?>,
) {
    // True while the list is in multi-select mode, which swaps the input bar for the selection
    // bar.
    val editing = viewModel.editingFlow.collectAsState()
    // The set of selected messages' localIds.
    val selected = viewModel.selectedMessageFlow.collectAsState()
    // Upload progress as a fraction, or null when there is none.
    val progress = viewModel.progressFlow.collectAsState()
    // Local to this composable, so the voice/keyboard choice resets when the body leaves
    // composition.
    val voiceMode = remember { mutableStateOf(false) }
    Column(Modifier.fillMaxSize().padding(pad)) {
        // The message area's size is written to the caller's rootSize on each layout pass.
        Box(Modifier.weight(1f).onGloballyPositioned { rootSize.value = it.size }) {
            // With no messages, the list is replaced by a centred hint.
            if (messages.value.isEmpty()) {
                // An empty message list shows only this hint, but the status and recording notices
                // below can still appear over it.
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(
                        "群聊已创建，说点什么吧",
                        Modifier.fillMaxWidth(),
                        color = ChatSecondaryText,
                        fontSize = 13.sp,
                        textAlign = TextAlign.Center
                    )
                }
            } else {
                // Each ChatEventHandler is remembered per view model so it is not rebuilt on
                // recomposition. The casts are unchecked at compile time, so a handler that isn't
                // that function type fails with ClassCastException when the list is composed.
                ChatUiUtils.GroupMessageList(
                    messages.value,
                    groupId,
                    members.value,
                    viewModel.prefs.getUserId(),
                    remember(viewModel) { ChatEventHandler(viewModel, 5) } as (Int) -> String,
                    listState,
                    editing.value,
                    selected.value,
                    remember(viewModel) { ChatEventHandler(viewModel, 6) } as (GroupMessageEntity) -> Unit,
                    onOpenMember,
                    // A long press on an avatar mentions that member.
                    { userId -> viewModel.mention(userId, viewModel.displayNameOf(userId), inputText) },
                    { file -> viewingImage.value = file },
                    { file -> playingVideo.value = file },
                    { file, name -> previewingFile.value = file to name },
                    remember(viewModel) { ChatEventHandler(viewModel, 8) } as (GroupMessageEntity) -> Unit,
                    { m, rect -> menuTarget.value = m to rect },
                )
            }
            // 上传或处理中的状态提示，带进度时追加百分比
            val status = uploading.value
            // The status notice is shown only while an upload status string is set.
            if (status != null) {
                val p = progress.value
                // The progress is clamped and truncated: status "上传中" with 0.456 gives "上传中 45%",
                // and 1.3 gives 100%.
                Text(
                    if (p != null) status + " " + (p.coerceIn(0f, 1f) * 100).toInt() + "%" else status,
                    Modifier.align(Alignment.TopCenter).padding(top = 10.dp).clip(RoundedCornerShape(14.dp))
                        .background(Color(0xCC000000)).padding(horizontal = 12.dp, vertical = 7.dp),
                    color = Color.White,
                    fontSize = 12.sp
                )
            }
            // Shown at the bottom of the message area for as long as recording is true.
            if (recording.value) {
                Text(
                    "正在录音，松开即可发送",
                    Modifier.align(Alignment.BottomCenter).padding(bottom = 10.dp).clip(RoundedCornerShape(14.dp))
                        .background(Color(0xCC000000)).padding(horizontal = 14.dp, vertical = 8.dp),
                    color = Color.White,
                    fontSize = 12.sp
                )
            }
        }
        // The quoted message, with a way to drop the quote.
        val quoted = replyingTo.value
        // The quote bar shows only while a reply target is set.
        if (quoted != null) {
            Row(
                Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface).padding(horizontal = 12.dp, vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A message with null text shows only "回复 " and the sender's name.
                Text(
                    "回复 " + viewModel.displayNameOf(quoted.senderId) + "：" + (quoted.text ?: ""),
                    Modifier.weight(1f),
                    color = ChatAccent,
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // Clearing the quote sets the view model's reply target to null, which hides this
                // bar.
                Text("取消", Modifier.clickable { viewModel.quote(null) }, color = ChatSecondaryText, fontSize = 12.sp)
            }
        }
        // Selection mode replaces the input bar.
        if (editing.value) {
            // Kept in message-list order. Selected ids that are not in the current list are left
            // out.
            val chosen = messages.value.filter { it.localId in selected.value }
            Row(
                Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface).navigationBarsPadding(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The count is taken from chosen, so only selected messages that are in the
                // current list are counted.
                Text("已选 ${chosen.size} 条", Modifier.padding(start = 16.dp).weight(1f), fontSize = 13.sp)
                // Forward and delete do nothing when nothing is chosen.
                TextButton(onClick = { if (chosen.isNotEmpty()) forwardingMessages.value = chosen }) { Text("转发") }
                TextButton(onClick = { if (chosen.isNotEmpty()) viewModel.hide(chosen) }) { Text("删除") }
                // Leaves selection mode, which brings the input bar back.
                TextButton(onClick = { viewModel.setEditing(false) }) { Text("取消") }
            }
        } else {
            // The "@" check runs on every change, so deleting back to a trailing "@" (from "ab@c"
            // to "ab@") opens the member sheet again.
            ChatInputBar(
                value = inputText.value,
                onValueChange = { text ->
                    inputText.value = text
                    // Typing "@" opens the member picker.
                    if (text.endsWith("@")) showMentionSheet.value = true
                },
                onSend = {
                    // The current draft is passed before it is cleared.
                    viewModel.sendText(inputText.value)
                    inputText.value = ""
                },
                modifier = Modifier.navigationBarsPadding(),
                voiceMode = voiceMode.value,
                onToggleVoice = { voiceMode.value = !voiceMode.value },
                onTalkStart = {
                    requestRecordPermission()
                    if (viewModel.voiceRecorder.hasAudioPermission()) viewModel.startRecording()
                },
                onTalkRelease = { viewModel.stopRecording(true) },
                onTalkCancel = { viewModel.stopRecording(false) },
                recording = recording.value,
                onAttachmentPick = { target ->
                    when (target) {
                        "image" -> imagePicker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo))
                        "file" -> filePicker.launch("*/*")
                        "camera" -> {
                            // The photo goes to a cache file shared through the FileProvider.
                            val dir = File(context.cacheDir, "media_tmp").apply { if (!isDirectory) mkdirs() }
                            // The millisecond timestamp gives each shot its own file in the
                            // media_tmp cache directory.
                            val file = File(dir, "photo_" + System.currentTimeMillis() + ".jpg")
                            // The authority is the package name plus ".fileprovider". It has to
                            // match the provider declared for the app, or getUriForFile throws.
                            val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
                            // The file and uri are stored before the camera starts, so the result
                            // handler can find where the photo was written.
                            cameraFile.value = file
                            cameraUri.value = uri
                            // Starting the camera on that uri has it write the photo into the
                            // cache file.
                            cameraLauncher.launch(uri)
                        }
                    }
                },
            )
        }
    }
}

/** The @-mention sheet is [BottomSheetContent]; [members] is collectAsState's state, a MutableState underneath. */
@Composable
fun ColumnScope.MentionSheetContent(viewModel: GroupChatViewModel2, members: State<List<GroupMemberEntity>>, inputText: MutableState<String>, show: MutableState<Boolean>) =
    with(BottomSheetContent(viewModel, members as MutableState<Any?>, inputText as MutableState<Any?>, show as MutableState<Any?>)) { invoke() }
