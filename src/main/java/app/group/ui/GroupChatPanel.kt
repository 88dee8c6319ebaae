/*
 * Renders the main area of a group chat: a message region that takes all leftover height with
 * status and recording overlays, then an optional mention bar, an optional context menu, and
 * either a selection action bar or the input bar. Every piece of state comes in from the caller as
 * a MutableState holder. The panel reads these holders to decide what to show. It writes some of
 * them directly (listHeight, imagePreview, draftText, showMentionPicker, isVoiceMode,
 * forwardMessages) and sends other changes through GroupChatViewModel. Because it reads each
 * holder's value while composing, any change to one of them recomposes the panel.
 */
package app.group.ui

import android.content.Context
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import chat.MessageContextMenu
import chat.handleAttachmentOption
import chat.openMediaFile
import chat.playVoiceMessage
import chat.saveMessageFile
import com.sybeto.app.data.db.GroupMemberEntity
import com.sybeto.app.data.db.GroupMessageEntity
import input.ChatInputBar
import kotlinx.coroutines.CoroutineScope
import messagelist.GroupMessageList
import selection.SelectionActionBar
import theme.ChatAccent
import theme.ChatSecondaryText
import theme.chatBackgroundColor

/**
 * 群聊详情聊天主区：消息列表、状态提示、提醒栏与输入栏。
 */
@Composable
internal fun GroupChatPanel(
    pad: PaddingValues,
    viewModel: GroupChatViewModel,
    messages: MutableState<List<GroupMessageEntity>>,
    selectedIds: MutableState<Set<String>>,
    onAction: () -> Unit,
    imageLauncher: ActivityResultLauncher<String>,
    fileLauncher: ActivityResultLauncher<String>,
    context: Context,
    cameraLauncher: ActivityResultLauncher<Uri>,
    listHeight: MutableState<Int>,
    maxFileBytes: Int,
    listState: LazyListState,
    onMessageAvatarLongClick: (GroupMessageEntity) -> Unit,
    scope: CoroutineScope,
    members: MutableState<List<GroupMemberEntity>>,
    isSelectionMode: MutableState<Boolean>,
    draftText: MutableState<String>,
    playingVoiceId: MutableState<String?>,
    downloadingFileId: MutableState<String?>,
    openingMediaUrl: MutableState<String?>,
    imagePreview: MutableState<Pair<List<String>, Int>?>,
    statusText: MutableState<String?>,
    uploadProgress: MutableState<Float?>,
    isRecording: MutableState<Boolean>,
    mentionedUserIds: MutableState<Set<String>>,
    contextMenuMessage: MutableState<GroupMessageEntity?>,
    forwardMessages: MutableState<List<GroupMessageEntity>>,
    showMentionPicker: MutableState<Boolean>,
    isVoiceMode: MutableState<Boolean>,
    cameraUri: MutableState<Uri?>,
    attachPanelVisible: MutableState<Boolean>
) {
    // The outer Box applies the scaffold padding and chat background once, so every child below
    // sits inside the same insets.
    Box(
        Modifier
            .fillMaxSize()
            .padding(pad)
            .background(chatBackgroundColor())
    ) {
        Column(Modifier.fillMaxSize()) {
            // weight(1f) gives the message region whatever height is left after the bottom bars
            // are measured. onGloballyPositioned writes its measured height in pixels into
            // listHeight on each layout pass, so the caller always sees the current size.
            Box(
                Modifier
                    .weight(1f)
                    .onGloballyPositioned { listHeight.value = it.size.height }
            ) {
                // With no messages a centered placeholder replaces GroupMessageList, so the list
                // and its listState are only composed once at least one message exists.
                if (messages.value.isEmpty()) {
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
                    // Arguments are positional, so their order must match GroupMessageList's
                    // parameters. The callbacks are, in order: context menu, selection toggle,
                    // avatar long click, mention, voice playback, file save, media open, resend
                    // and image preview. Several share the type (GroupMessageEntity) -> Unit, so a
                    // reordered signature would still compile with the callbacks wired to the
                    // wrong actions. Reading highlightIndex.intValue here ties recomposition to
                    // highlight changes.
                    GroupMessageList(
                        messages.value,
                        maxFileBytes,
                        members.value,
                        viewModel.highlightIndex.intValue,
                        { message -> viewModel.showContextMenu(message) },
                        listState,
                        isSelectionMode.value,
                        selectedIds.value,
                        { message -> viewModel.toggleSelection(message) },
                        onMessageAvatarLongClick,
                        { member -> viewModel.mention(member, draftText) },
                        { message -> playVoiceMessage(scope, context, message, playingVoiceId) },
                        { message -> saveMessageFile(scope, context, message, downloadingFileId) },
                        { url, name -> openMediaFile(context, url, name, openingMediaUrl) },
                        { message -> viewModel.resend(message) },
                        { urls, index -> imagePreview.value = urls to index }
                    )
                }

                // 上传或处理中的状态提示，带进度时追加百分比
                val status = statusText.value
                // statusText is copied into a local val so the null check smart-casts; the Row is
                // declared after the list, so it draws on top of it at the top center.
                if (status != null) {
                    Row(
                        Modifier
                            .align(Alignment.TopCenter)
                            .padding(top = 10.dp)
                            .clip(RoundedCornerShape(14.dp))
                            .background(Color(0xCC000000))
                            .padding(horizontal = 12.dp, vertical = 7.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A known progress value gives a determinate ring, while null progress
                        // falls back to an indeterminate spinner with the same size and color.
                        if (uploadProgress.value != null) {
                            // The progress lambda is read at draw time, and the elvis fallback
                            // covers the state turning null between composition and drawing.
                            CircularProgressIndicator(
                                progress = { uploadProgress.value ?: 0f },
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
                        // The fixed 8 dp gap keeps the label apart from the spinner in both
                        // spinner variants.
                        Spacer(Modifier.width(8.dp))
                        // The label starts as the raw status and only gains a percentage suffix
                        // when progress is present.
                        var text = status
                        if (uploadProgress.value != null) {
                            // The not-null assertion relies on the check just above within the
                            // same composition.
                            val progress = uploadProgress.value!!
                            // Progress is clamped to 0..1, scaled and truncated. For example,
                            // status "Uploading" with 0.456 gives 45.6, then 45, so the text reads
                            // "Uploading 45%". A value of 1.3 shows 100% and a negative value
                            // shows 0%.
                            text = text + " " + (progress.coerceIn(0f, 1f) * 100).toInt() + "%"
                        }
                        Text(
                            text,
                            color = Color.White,
                            fontSize = 12.sp
                        )
                    }
                }

                // The recording hint is anchored to the bottom center of the message region, so it
                // overlaps the last visible messages rather than the input bar below.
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
                        // The small round dot is drawn with clip before background, so the fill
                        // takes the circle shape.
                        Box(
                            Modifier
                                .size(8.dp)
                                .clip(CircleShape)
                                .background(Color(0xFFFA5151))
                        )
                        Spacer(Modifier.width(8.dp))
                        Text(
                            "正在录音，松开即可发送",
                            color = Color.White,
                            fontSize = 12.sp
                        )
                    }
                }
            }

            // The mention bar appears only while at least one user id is pending.
            if (mentionedUserIds.value.isNotEmpty()) {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.surface)
                        .padding(horizontal = 12.dp, vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Each pending id is mapped to a display name through memberName and joined
                    // with "、" into one ellipsized line. weight(1f) leaves the cancel label its
                    // natural width at the end of the row.
                    Text(
                        "将提醒：" + mentionedUserIds.value.joinToString("、") { viewModel.memberName(it) },
                        Modifier.weight(1f),
                        color = ChatAccent,
                        fontSize = 12.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // Cancel goes through clearMentions on the view model rather than writing
                    // mentionedUserIds here.
                    Text(
                        "取消",
                        Modifier.clickable { viewModel.clearMentions() },
                        color = ChatSecondaryText,
                        fontSize = 12.sp
                    )
                }
            }

            // The context menu is composed in the column between the mention bar and the bottom
            // bar, only while a message is held in contextMenuMessage.
            if (contextMenuMessage.value != null) {
                MessageContextMenu(
                    contextMenuMessage.value!!,
                    { viewModel.dismissContextMenu() },
                    null
                )
            }

            // Selection mode swaps the input bar for the action bar, so the two never show
            // together.
            if (isSelectionMode.value) {
                // The badge count is taken from selectedIds. Forward and delete both filter the
                // current messages by those ids, so the result keeps list order and skips ids with
                // no matching message. Forward only fills forwardMessages, while delete hands the
                // list to the view model.
                SelectionActionBar(
                    selectedIds.value.size,
                    { forwardMessages.value = messages.value.filter { it.id in selectedIds.value } },
                    { viewModel.deleteMessages(messages.value.filter { it.id in selectedIds.value }) },
                    { viewModel.exitSelection() },
                    null
                )
            } else {
                ChatInputBar(
                    draftText.value,
                    { text ->
                        draftText.value = text
                        // The mention picker flag follows the latest text. Typing "hi @" sets it
                        // true, and the next keystroke "hi @a" sets it false again.
                        showMentionPicker.value = text.endsWith("@")
                    },
                    {
                        // The current draft is passed to sendText before the field is cleared, so
                        // the view model receives the full text.
                        viewModel.sendText(draftText.value)
                        draftText.value = ""
                    },
                    null,
                    isVoiceMode.value,
                    {
                        // onAction runs before the voice-mode flip, and the same order is used for
                        // the attach panel toggle below.
                        onAction()
                        isVoiceMode.value = !isVoiceMode.value
                    },
                    {
                        // The attach panel's visibility change goes through the view model's
                        // toggleAttachPanel instead of flipping attachPanelVisible here.
                        onAction()
                        viewModel.toggleAttachPanel()
                    },
                    { viewModel.startRecording() },
                    { viewModel.stopRecording() },
                    isRecording.value,
                    { option ->
                        handleAttachmentOption(
                            option,
                            imageLauncher,
                            fileLauncher,
                            onAction,
                            context,
                            cameraLauncher,
                            isVoiceMode,
                            cameraUri,
                            attachPanelVisible
                        )
                    }
                )
            }
        }
    }
}
