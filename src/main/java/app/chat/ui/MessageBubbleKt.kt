/*
 * Draws the chat message list and every kind of message bubble: text with clickable links, image,
 * video, voice, file, quotes, recall and poke notices. buildChatItems inserts time headers between
 * messages. MessageList lays the result out in a LazyColumn, and MessageRow picks a bubble from
 * the entity's type string and wraps it in BubbleContainer for tap and long-press handling. Media
 * bubbles read a MediaState from rememberMediaState or loadMediaState, which prefer a non-empty
 * local file and otherwise observe a per-URL flow in MediaDownloader.states while starting a
 * download. Full-screen image and video viewers are built on dismissableDialog plus closeButton.
 */
@file:JvmName("MessageBubbleKt")

package app.chat.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.sybeto.app.ui.browser.BrowserActivity
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import app.chat.ui3.longPressThrough
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.preview.Avatar
import app.preview.MyAvatar as SelfAvatar
import app.preview.formatMessageTime as formatChatTime
import app.chat.common.tr
import app.session.SessionStore
import app.media.AudioPlayer
import app.media.EmptyResult
import app.media.FileReady
import app.chat.media.MediaDownloader
import app.chat.media.MediaIdle
import app.chat.media.MediaState
import app.media.ProgressUpdate
import app.chat.theme.SubtleTextColor
import app.chat.theme.bubbleColor
import coil.compose.AsyncImage
import com.sybeto.app.R
import com.sybeto.app.data.db.BubbleMessage
import com.sybeto.app.data.db.MessageEntity
import com.sybeto.app.data.db.MsgType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.io.File

val urlPattern = Regex("(?i)\\b(?:https?://|www\\.)[-A-Za-z0-9+&@#/%?=~_|!:,.;]*[-A-Za-z0-9+&@#/%=~_|]")

@JvmName("voiceBubble")
@Composable
fun VoiceContent(
    m: BubbleMessage,
    isMine: Boolean
) {
    // Both ids come from AudioPlayer's shared flows and are compared to this message's localId;
    // the dot appears only while this message is both the active and the playing one.
    val playingId by AudioPlayer.playingIdState.collectAsState()
    val activeId by AudioPlayer.activeIdState.collectAsState()
    val playing = playingId == m.localId
    val active = activeId == m.localId
    // Bubble width grows 2.2 dp per second on a 110 dp base, with the duration clamped to 1..60.
    // So 0 s gives 112.2 dp, 10 s gives 132 dp, and anything from 60 s up gives 242 dp.
    val width = (110 + (m.duration.coerceAtLeast(1).coerceAtMost(60) * 2.2f)).dp

    Surface(
        modifier = Modifier.width(width),
        shape = bubbleShape(isMine),
        color = bubbleColor(isMine)
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 9.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label clamps only below zero, so a 90 s clip reads 90" even though the width
            // stopped growing at 60; fill = false lets the text take less than its weighted share.
            Text(
                text = "${m.duration.coerceAtLeast(0)}\"",
                color = SubtleTextColor,
                fontSize = 12.sp,
                modifier = Modifier.weight(1f, fill = false)
            )
            if (active && playing) {
                Spacer(modifier = Modifier.width(6.dp))
                Text(text = "●", color = SubtleTextColor, fontSize = 10.sp)
            }
        }
    }
}

@Composable
fun BubbleContainer(
    isMine: Boolean,
    onLongPress: (Rect) -> Unit,
    onClick: (() -> Unit)?,
    content: @Composable () -> Unit
) {
    // Window-space bounds are refreshed on every layout pass, so a long press reports where the
    // bubble is on screen at that moment.
    var bounds by remember { mutableStateOf(Rect.Zero) }
    Box(
        modifier = Modifier
            .widthIn(max = 268.dp)
            .onGloballyPositioned { bounds = it.boundsInWindow() }
            .longPressThrough(isMine) { onLongPress(bounds) }
            // Keyed on the handlers too, so a press reaches the message as it is now (sent, favourited).
            .pointerInput(isMine, onLongPress, onClick) {
                // Taps call onClick only when it is non-null; MessageRow passes null for text and
                // other non-media types, so tapping those bubbles does nothing.
                detectTapGestures(
                    onLongPress = { onLongPress(bounds) },
                    onTap = { onClick?.invoke() }
                )
            }
    ) {
        content()
    }
}

@JvmName("messageList")
@Composable
fun MessageList(
    messages: List<MessageEntity>,
    peerName: String,
    peerAvatar: String,
    modifier: Modifier = Modifier,
    listState: LazyListState = rememberLazyListState(),
    selectionMode: Boolean = false,
    selectedIds: Set<Long> = emptySet(),
    onToggleSelect: (Long) -> Unit = {},
    onAvatarClick: (MessageEntity) -> Unit = {},
    onAvatarLongClick: (MessageEntity) -> Unit,
    onImageClick: (MessageEntity) -> Unit = {},
    onVideoClick: (MessageEntity) -> Unit = {},
    onFileClick: (Context, MessageEntity) -> Unit = { _, _ -> },
    onRetry: (MessageEntity) -> Unit = {},
    onLongPress: (MessageEntity, Rect) -> Unit = { _, _ -> },
    onQuoteClick: (Long) -> Unit = {}
) {
    // The header/message list is rebuilt only when the messages argument changes, not on every
    // recomposition.
    val chatItems = remember(messages) { buildChatItems(messages) }
    // True when the list cannot scroll further down or has no items; derivedStateOf re-reads
    // listState so the value follows scrolling.
    val atBottom = remember(listState, chatItems) {
        derivedStateOf { !listState.canScrollForward || chatItems.isEmpty() }
    }
    // Keyed on the item count, so it runs when items are added or removed, not when a message
    // changes in place. It jumps to the end only if the user was already at the bottom, which
    // leaves someone reading older messages where they are.
    LaunchedEffect(chatItems.size) {
        if (atBottom.value && chatItems.isNotEmpty()) {
            listState.animateScrollToItem(chatItems.lastIndex)
        }
    }

    LazyColumn(
        modifier = modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp)
    ) {
        // Items are the mixed TimeItem/MessageItem list from buildChatItems; a row counts as
        // selected when its localId is in selectedIds.
        items(chatItems) { item ->
            when (item) {
                is TimeItem -> TimeDivider(item.ts)
                is MessageItem -> {
                    val entity = item.entity
                    MessageRow(
                        entity = entity,
                        peerName = peerName,
                        peerAvatar = peerAvatar,
                        selectionMode = selectionMode,
                        selected = entity.localId in selectedIds,
                        onToggleSelect = { onToggleSelect(entity.localId) },
                        onAvatarClick = onAvatarClick,
                        onAvatarLongClick = onAvatarLongClick,
                        onImageClick = onImageClick,
                        onVideoClick = onVideoClick,
                        onFileClick = onFileClick,
                        onRetry = onRetry,
                        onLongPress = onLongPress,
                        onQuoteClick = onQuoteClick
                    )
                }
            }
        }
    }
}

@JvmName("fileBubble")
@Composable
fun FileBubble(
    m: BubbleMessage,
    isMine: Boolean
) {
    // false marks this as a non-image download for prefetch.
    val status = loadMediaState(m, false)
    // The file name is carried in the message text; a null or blank text falls back to a fixed
    // label.
    val name = m.text?.takeIf { !it.isBlank() } ?: "文件"
    // The badge shows up to four upper-cased characters after the last dot: "report.final.docx"
    // gives "DOCX", "archive.tar.gz" gives "GZ", and a name without a dot gives an empty badge.
    val ext = name.substringAfterLast('.', "")
        .uppercase()
        .take(4)

    Surface(
        modifier = Modifier.widthIn(max = 260.dp),
        shape = bubbleShape(isMine),
        color = bubbleColor(isMine)
    ) {
        Row(
            modifier = Modifier.padding(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(Color(0x22000000)),
                contentAlignment = Alignment.Center
            ) {
                Text(text = ext, fontSize = 11.sp, fontWeight = FontWeight.Bold)
            }
            Spacer(modifier = Modifier.width(10.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = name,
                    fontSize = 13.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // Only downloading and failed states add a status line; ready and idle files show
                // the name alone.
                when (status) {
                    is ProgressUpdate -> Text(text = tr("media.downloading"), color = SubtleTextColor, fontSize = 11.sp)
                    is EmptyResult -> Text(text = tr("media.failed"), color = SubtleTextColor, fontSize = 11.sp)
                    else -> {}
                }
            }
        }
    }
}

@Composable
fun dismissableDialog(onDismiss: () -> Unit, content: @Composable BoxScope.() -> Unit) {
    // usePlatformDefaultWidth = false lets the black box fill the whole screen instead of the
    // platform's dialog width, and a tap outside or onDismissRequest closes it.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        )
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black)
        ) {
            content()
        }
    }
}

@JvmName("imageBubble")
@Composable
fun ImageBubble(
    m: BubbleMessage,
    isMine: Boolean
) {
    val status = loadMediaState(m, true)
    // Width/height ratio clamped to 0.5..2 and computed once per size pair. For example, 4000x1000
    // gives 4 and is clamped to 2, 300x900 gives 0.33 and is raised to 0.5, and a missing
    // dimension gives a square.
    val ratio = remember(m.width, m.height) {
        if (m.width <= 0 || m.height <= 0) {
            1f
        } else {
            (m.width.toFloat() / m.height.toFloat()).coerceIn(0.5f, 2.0f)
        }
    }

    // The image is drawn only once the file is ready. Until then DownloadStatus fills the same
    // ratio, so the bubble keeps its size when the picture arrives.
    if (status is FileReady) {
        Box(
            modifier = Modifier
                .widthIn(max = 200.dp)
                .aspectRatio(ratio)
                .clip(bubbleShape(isMine))
                .background(Color(0x22000000))
        ) {
            AsyncImage(
                model = status.file,
                contentDescription = "图片",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            // State 0: the image is still being sent
            if (m.state == 0) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color(0x33000000)),
                    contentAlignment = Alignment.Center
                ) {
                    // Progress 0 makes progressBar show an indeterminate spinner over the dimmed
                    // image for the whole send.
                    progressBar(
                        progress = 0f,
                        ringSize = 28.dp
                    )
                }
            }
        }
    } else {
        DownloadStatus(isMine, ratio, status)
    }
}

@Composable
fun mediaPreview(
    model: Any?,
    onDismiss: () -> Unit
) {
    var scale by remember { mutableStateOf(1f) }
    var offset by remember { mutableStateOf(Offset.Zero) }
    // Each pinch multiplies the scale and each drag adds to the offset, so two pinches of 1.5 and
    // 2 leave a scale of 3; the rotation argument is ignored.
    val transformState = rememberTransformableState { zoom, pan, _ ->
        scale *= zoom
        offset += pan
    }

    dismissableDialog(onDismiss = onDismiss) {
        AsyncImage(
            model = model,
            contentDescription = "图片",
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    scaleX = scale
                    scaleY = scale
                    translationX = offset.x
                    translationY = offset.y
                }
                .transformable(transformState),
            contentScale = ContentScale.Fit
        )
        // Drawn after the image so the close icon sits on top of the zoomed picture.
        closeButton(onDismiss)
    }
}

@Composable
fun DownloadStatus(
    isMine: Boolean,
    ratio: Float,
    state: MediaState,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .widthIn(max = 200.dp)
            .aspectRatio(ratio)
            .clip(bubbleShape(isMine))
            .background(Color(if (isMine) 0xFFCFEFC0 else 0xFFDCDCDC)),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // Only ProgressUpdate carries a fraction; any other state passes 0, which shows the
            // spinner.
            progressBar(
                progress = (state as? ProgressUpdate)?.progress ?: 0f,
                ringSize = 30.dp,
                color = Color(0xFF5A5A5A)
            )
            Spacer(modifier = Modifier.height(6.dp))
            // EmptyResult is treated as failure and gets a retry hint; idle and ready states both
            // read as downloading here.
            val label = if (state is EmptyResult) {
                tr("media.failed") + "，" + tr("media.retry")
            } else {
                tr("media.downloading")
            }
            Text(
                text = label,
                color = Color(0xFF5A5A5A),
                fontSize = 11.sp
            )
        }
    }
}

@JvmName("messageContent")
@Composable
fun MessageRow(
    entity: MessageEntity,
    peerName: String,
    peerAvatar: String,
    selectionMode: Boolean,
    selected: Boolean,
    onToggleSelect: () -> Unit,
    onAvatarClick: (MessageEntity) -> Unit,
    onAvatarLongClick: (MessageEntity) -> Unit,
    onImageClick: (MessageEntity) -> Unit,
    onVideoClick: (MessageEntity) -> Unit,
    onFileClick: (Context, MessageEntity) -> Unit,
    onRetry: (MessageEntity) -> Unit,
    onLongPress: (MessageEntity, Rect) -> Unit,
    onQuoteClick: (Long) -> Unit
) {
    // Recalled and poke messages return early with a one-line notice, so they never start a media
    // download or show a bubble.
    if (entity.recalled) {
        SystemNotice(if (entity.fromMe) tr("recall.self") else tr("recall.peer"))
        return
    }
    if (entity.type == "poke") {
        PokeNotice(entity.fromMe, peerName)
        return
    }

    val fromMe = entity.fromMe
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Download state is tracked only for types MsgType.downloadsRemote accepts; the bubbles below
    // read the same per-URL flow again through loadMediaState.
    val mediaState = if (MsgType.downloadsRemote(entity.type)) rememberMediaState(entity) else MediaIdle
    val failed = mediaState is EmptyResult
    val mediaUrl = entity.mediaUrl
    // Retry uses the URL captured here and goes straight to MediaDownloader, separate from
    // onRetry, which resends the message itself.
    val retryDownload = { MediaDownloader.retry(context, mediaUrl) }

    // Peer rows run avatar, bubble, retry badge from the start edge; own rows run send state,
    // retry badge, bubble, own avatar packed to the end edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp),
        horizontalArrangement = if (fromMe) Arrangement.End else Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        if (selectionMode) {
            SelectCircle(selected, onToggleSelect)
        }
        if (!fromMe) {
            Avatar(
                size = 40.dp,
                name = peerName,
                avatarUrl = peerAvatar,
                onClick = { onAvatarClick(entity) },
                onLongClick = { onAvatarLongClick(entity) }
            )
            Spacer(modifier = Modifier.width(8.dp))
        } else {
            SendState(entity.state, { onRetry(entity) })
            Spacer(modifier = Modifier.width(6.dp))
            if (failed) {
                RetryBadge(retryDownload)
                Spacer(modifier = Modifier.width(6.dp))
            }
        }

        // Only media types get a tap action. The file handler runs inside a coroutine tied to this
        // row's composition, and the audio handler toggles playback in the shared AudioPlayer.
        val onBubbleClick: (() -> Unit)? = when (entity.type) {
            "file" -> fun() { scope.launch { onFileClick(context, entity) } }
            "audio" -> fun() { AudioPlayer.toggle(context, entity) }
            "image" -> fun() { onImageClick(entity) }
            "video" -> fun() { onVideoClick(entity) }
            else -> null
        }
        BubbleContainer(
            isMine = fromMe,
            onLongPress = { bounds -> onLongPress(entity, bounds) },
            onClick = onBubbleClick
        ) {
            // Any type not listed here, including plain text, is drawn as a TextBubble.
            when (entity.type) {
                "image" -> ImageBubble(entity, fromMe)
                "video" -> VideoBubble(entity, fromMe)
                "audio" -> VoiceContent(entity, fromMe)
                "file" -> FileBubble(entity, fromMe)
                else -> TextBubble(entity, fromMe, onQuoteClick)
            }
        }

        if (!fromMe && failed) {
            Spacer(modifier = Modifier.width(6.dp))
            RetryBadge(retryDownload)
        }
        if (fromMe) {
            Spacer(modifier = Modifier.width(8.dp))
            // The own avatar gets no click handler, unlike the peer avatar's click and long-click
            // callbacks.
            SelfAvatar(size = 40.dp, onClick = null)
        }
    }
}

@Composable
fun BoxScope.closeButton(
    onClose: () -> Unit
) {
    // Being a BoxScope extension is what makes align(TopEnd) available. The first padding comes
    // before size and clickable, so the 16 dp margin is not part of the touch area.
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "关闭",
        modifier = Modifier
            .align(Alignment.TopEnd)
            .padding(16.dp)
            .size(28.dp)
            .clickable(onClick = onClose),
        tint = Color.White
    )
}

@JvmName("pokeMessage")
@Composable
fun PokeNotice(fromMe: Boolean, name: String) {
    val text = if (fromMe) {
        // Both branches pass the same name into the placeholder; MessageRow supplies the peer's
        // name in both cases.
        tr("poke.self", "name" to name)
    } else {
        tr("poke.peer", "name" to name)
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 7.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(text = text, color = SubtleTextColor, fontSize = 12.sp)
    }
}

@Composable
fun progressBar(
    progress: Float,
    modifier: Modifier = Modifier,
    ringSize: Dp,
    color: Color = Color.White
) {
    // Without known progress show an indeterminate spinner
    if (progress <= 0f) {
        CircularProgressIndicator(
            modifier = modifier.size(ringSize),
            color = color,
            strokeWidth = 2.5.dp
        )
        return
    }
    // The determinate ring starts at twelve o'clock (-90°) and sweeps 360° times progress
    // clockwise, so 0.25 draws a quarter ring.
    Canvas(modifier = modifier.size(ringSize)) {
        drawArc(
            color = color,
            startAngle = -90f,
            sweepAngle = 360f * progress,
            useCenter = false,
            style = Stroke(width = 2.5.dp.toPx())
        )
    }
}

@JvmName("quoteBlock")
@Composable
fun QuoteBlock(
    message: BubbleMessage,
    isMine: Boolean,
    onQuoteClick: (Long) -> Unit
) {
    // A quotedId of zero or below means the message quotes nothing, and the block draws nothing.
    if (message.quotedId <= 0L) return
    val context = LocalContext.current
    // The current user's id is read from SessionStore once per context and compared with the
    // quoted author, so only self-quotes get the prefix.
    val myId = remember(context) { SessionStore.get(context).getUserId() }
    val prefix = if (message.quotedFrom == myId) "我" else ""

    Box(
        modifier = Modifier
            .padding(start = 10.dp, top = 8.dp, end = 10.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(4.dp))
            .background(Color(if (isMine) 0x22000000 else 0x11000000))
            .clickable { onQuoteClick(message.quotedId) }
            .padding(horizontal = 8.dp, vertical = 5.dp)
    ) {
        val content = buildString {
            if (prefix.isNotEmpty()) append("$prefix: ")
            // A blank quoted text is replaced by a fixed placeholder so the block never renders
            // empty.
            append(if (message.quotedText.isBlank()) "[消息]" else message.quotedText)
        }
        Text(
            text = content,
            color = Color(0xFF5A5A5A),
            fontSize = 12.sp,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
    }
}

@Composable
fun QuoteBar(
    message: BubbleMessage,
    onClear: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = if (message.fromMe) "引用我自己的消息" else "引用对方的消息",
                color = SubtleTextColor,
                fontSize = 11.sp
            )
            Spacer(modifier = Modifier.height(2.dp))
            // Text messages preview their own text, and every other type shows the label MsgType
            // gives for that type.
            val preview = if (message.type == "text") {
                message.text ?: ""
            } else {
                MsgType.label(message.type)
            }
            // A blank preview, such as a text message with null text, falls back to the same
            // placeholder QuoteBlock uses.
            Text(
                text = if (preview.isBlank()) "[消息]" else preview,
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 13.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        // The padding comes after clickable, so the whole 26 dp circle responds while the glyph is
        // drawn smaller inside it.
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "取消引用",
            modifier = Modifier
                .size(26.dp)
                .clip(CircleShape)
                .clickable(onClick = onClear)
                .padding(5.dp),
            tint = SubtleTextColor
        )
    }
}

@JvmName("tipText")
@Composable
fun SystemNotice(text: String) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(text = text, color = SubtleTextColor, fontSize = 12.sp)
    }
}

@JvmName("retryIcon")
@Composable
fun RetryBadge(onRetry: () -> Unit) {
    Box(
        modifier = Modifier
            .size(22.dp)
            .clip(CircleShape)
            .clickable(onClick = onRetry),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "!",
            color = Color(0xFFFA5151),
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}

@JvmName("selectionCheck")
@Composable
fun SelectCircle(selected: Boolean, onToggle: () -> Unit) {
    val background = if (selected) MaterialTheme.colorScheme.primary else Color.Transparent
    val borderColor = if (selected) {
        MaterialTheme.colorScheme.primary
    } else {
        MaterialTheme.colorScheme.outline
    }
    // Background and border are both drawn on the clipped circle; the primary colour with a check
    // mark shows the selected state.
    Box(
        modifier = Modifier
            .padding(top = 8.dp, end = 10.dp)
            .size(22.dp)
            .clip(CircleShape)
            .background(background)
            .border(1.dp, borderColor, CircleShape)
            .clickable(onClick = onToggle),
        contentAlignment = Alignment.Center
    ) {
        if (selected) {
            Text(text = "✓", color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        }
    }
}

@JvmName("uploadStatus")
@Composable
fun SendState(state: Int, onRetry: () -> Unit) {
    // The fixed 20 dp box keeps the bubble in the same place whether a spinner, a retry mark or
    // nothing is shown, as for other state values.
    Box(
        modifier = Modifier.size(20.dp),
        contentAlignment = Alignment.Center
    ) {
        // 0: sending, 2: failed
        when (state) {
            0 -> CircularProgressIndicator(
                modifier = Modifier.size(13.dp),
                color = SubtleTextColor,
                strokeWidth = 1.5.dp
            )
            2 -> Text(
                text = "!",
                modifier = Modifier
                    .size(20.dp)
                    .clip(CircleShape)
                    .clickable { onRetry() },
                color = Color(0xFFFA5151),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
    }
}

@JvmName("textBubble")
@Composable
fun TextBubble(
    m: BubbleMessage,
    isMine: Boolean,
    onQuoteClick: (Long) -> Unit
) {
    val context = LocalContext.current
    Surface(
        shape = bubbleShape(isMine),
        color = bubbleColor(isMine)
    ) {
        Column {
            QuoteBlock(m, isMine, onQuoteClick)
            val text = m.text.orEmpty()
            // Each link match is underlined and tagged with a "url" annotation over [first, last +
            // 1), because Kotlin ranges include their last index.
            val annotated = buildAnnotatedString {
                append(text)
                urlPattern.findAll(text).forEach { match ->
                    val end = match.range.last + 1
                    addStyle(SpanStyle(textDecoration = TextDecoration.Underline), match.range.first, end)
                    addStringAnnotation("url", match.value, match.range.first, end)
                }
            }
            ClickableText(
                text = annotated,
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 8.dp),
                style = MaterialTheme.typography.bodyMedium,
                onClick = { offset ->
                    annotated.getStringAnnotations("url", offset, offset).firstOrNull()?.let { link ->
                        val url = if (link.item.startsWith("www.", ignoreCase = true)) {
                            "https://" + link.item
                        } else {
                            link.item
                        }
                        // A failure to start BrowserActivity is swallowed by runCatching;
                        // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an
                        // activity.
                        runCatching {
                            context.startActivity(
                                Intent(context, BrowserActivity::class.java).putExtra("url", url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            )
                        }
                    }
                }
            )
        }
    }
}

@JvmName("timeLabel")
@Composable
fun TimeDivider(ts: Long) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = formatChatTime(ts),
            modifier = Modifier
                .clip(RoundedCornerShape(4.dp))
                .background(Color(0x14000000))
                .padding(horizontal = 8.dp, vertical = 3.dp),
            color = SubtleTextColor,
            style = MaterialTheme.typography.labelSmall
        )
    }
}

@JvmName("videoBubble")
@Composable
fun VideoBubble(
    m: BubbleMessage,
    isMine: Boolean
) {
    val status = loadMediaState(m, false)
    // Unknown dimensions default to 16:9; known ones are clamped to 0.5..2 as for images.
    val ratio = remember(m.width, m.height) {
        if (m.width <= 0 || m.height <= 0) {
            16f / 9f
        } else {
            (m.width.toFloat() / m.height.toFloat()).coerceIn(0.5f, 2.0f)
        }
    }
    // Blank thumbnail paths count as missing, leaving the dark background visible.
    val thumbPath = m.mediaThumb?.takeIf { !it.isBlank() }

    Box(
        modifier = Modifier
            .widthIn(max = 200.dp)
            .aspectRatio(ratio)
            .clip(bubbleShape(isMine))
            .background(Color(0xFF2A2A2A))
    ) {
        if (thumbPath != null) {
            AsyncImage(
                model = thumbPath,
                contentDescription = "视频",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .size(46.dp),
            contentAlignment = Alignment.Center
        ) {
            Surface(
                modifier = Modifier.size(44.dp),
                shape = CircleShape,
                color = Color(0x66000000)
            ) {}
            // The centre shows a progress ring while downloading and a failure label on
            // EmptyResult; idle and ready both show the play icon.
            if (status is ProgressUpdate) {
                progressBar(status.progress, ringSize = 30.dp)
            } else if (status is EmptyResult) {
                Text(
                    text = "失败",
                    color = Color.White,
                    fontSize = 11.sp
                )
            } else {
                Icon(
                    painter = painterResource(R.drawable.ic_play),
                    contentDescription = "播放",
                    modifier = Modifier.size(22.dp),
                    tint = Color.White
                )
            }
        }

        // Under a minute the label is seconds only (45 gives 45"); from a minute up it is minutes
        // and two-digit seconds, so 125 gives 2'05".
        if (m.duration > 0) {
            val seconds = m.duration.coerceAtLeast(0)
            val label = if (seconds < 60) {
                "$seconds\""
            } else {
                "${seconds / 60}'" + (seconds % 60).toString().padStart(2, '0') + "\""
            }
            Text(
                text = label,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(6.dp)
                    .clip(RoundedCornerShape(3.dp))
                    .background(Color(0x66000000))
                    .padding(horizontal = 4.dp, vertical = 1.dp),
                color = Color.White,
                fontSize = 11.sp
            )
        }
    }
}

@Composable
fun videoPlayer(
    file: File,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    // One player is built per composition of this dialog and set to start by itself once prepared.
    val player = remember {
        ExoPlayer.Builder(context).build().apply {
            playWhenReady = true
        }
    }

    // The player is released when the dialog leaves composition, which frees the decoder.
    DisposableEffect(Unit) {
        onDispose {
            player.release()
        }
    }

    // A new media item is loaded and prepared whenever the file path changes.
    LaunchedEffect(file.absolutePath) {
        player.setMediaItem(MediaItem.fromUri(Uri.fromFile(file)))
        player.prepare()
    }

    dismissableDialog(onDismiss = onDismiss) {
        // The factory runs once; it attaches the remembered player to a PlayerView with its
        // built-in controls.
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { ctx ->
                PlayerView(ctx).apply {
                    this.player = player
                    useController = true
                }
            }
        )
        closeButton(onDismiss)
    }
}

@Composable
fun bubbleShape(isMine: Boolean): RoundedCornerShape =
    RoundedCornerShape(
        topStart = 8.dp,
        topEnd = 8.dp,
        bottomStart = if (isMine) 8.dp else 3.dp,
        bottomEnd = if (isMine) 3.dp else 8.dp
    )

/**
 * Returns TimeItem headers mixed with MessageItem rows in input order, for MessageList's when
 * branches; the messages are expected to be sorted by ts ascending.
 */
fun buildChatItems(messages: List<MessageEntity>): ArrayList<Any> {
    // Sized for every message plus up to eight headers before the list has to grow.
    val list = ArrayList<Any>(messages.size + 8)
    var lastTs = 0L
    for (entity in messages) {
        val ts = entity.ts
        // A time header before the first message and after gaps longer than five minutes
        if (lastTs <= 0L || ts - lastTs > 300_000L) {
            list.add(TimeItem(entity.ts))
        }
        list.add(MessageItem(entity))
        lastTs = entity.ts
    }
    return list
}

@Composable
fun rememberMediaState(message: BubbleMessage): MediaState {
    val context = LocalContext.current
    val localPath = message.localPath
    // The local file is re-checked only when localPath changes; it counts only if it exists and is
    // non-empty.
    val localFile = remember(localPath) {
        message.localPath?.let { File(it) }?.takeIf { it.exists() && it.length() > 0L }
    }
    // A usable local copy wins over the URL, so no flow is observed and no download is started.
    if (localFile != null) {
        return FileReady(localFile)
    }

    val mediaUrl = message.mediaUrl
    if (mediaUrl != null && !mediaUrl.isBlank()) {
        // computeIfAbsent puts one idle flow per URL in the shared states map, so every bubble
        // showing the same URL observes the same progress.
        val flow = remember(mediaUrl) {
            if (mediaUrl.isBlank()) {
                MutableStateFlow<MediaState>(FileReady(File(""))).asStateFlow()
            } else {
                MediaDownloader.states
                    .computeIfAbsent(mediaUrl) { MutableStateFlow<MediaState>(MediaIdle) }
                    .asStateFlow()
            }
        }
        val state by flow.collectAsState()
        // The download starts once per URL while this call stays in composition; progress comes
        // back through the shared flow.
        LaunchedEffect(mediaUrl) {
            MediaDownloader.download(context, mediaUrl)
        }
        return state
    }
    // With neither a usable local file nor a URL the state stays idle.
    return MediaIdle
}

@Composable
fun loadMediaState(message: BubbleMessage, isImage: Boolean): MediaState {
    // The state comes from the shared per-URL flow; prefetch is an extra side effect keyed on the
    // URL and on whether the media is an image, which ImageBubble sets to true and the file and
    // video bubbles set to false.
    val state = rememberMediaState(message)
    val context = LocalContext.current
    LaunchedEffect(message.mediaUrl, isImage) {
        MediaDownloader.prefetch(context, message, isImage)
    }
    return state
}
