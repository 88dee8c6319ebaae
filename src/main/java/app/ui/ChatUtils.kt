/*
 * Composable screens for a one-to-one chat and for settings, with settings rows, a daily traffic
 * card, an update dialog and a byte formatter. ChatScreen collects the ChatViewModel flows into
 * Compose state and keeps its own UI state (input text, previews, menus, the pending camera
 * capture) in remembered MutableStates. It passes all of that to ChatContent inside a Scaffold,
 * then draws each overlay (context menu, forward dialog, image, video or file preview) while its
 * state is non-null. SettingsScreen reads the permission states, keyed on a refresh counter, and
 * passes them with the update state and the dialog flags to the settings body. It then draws the
 * logout confirmation and UpdateDialog on top; TrafficCard shows its byte amounts through
 * formatBytes.
 */
package app.ui

import android.net.Uri
import android.os.PowerManager
import android.os.SystemClock
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import app.chat.menu.ForwardTargetDialog
import app.chat.menu.MessageContextMenu
import app.chat.ui.NotifyUnreadCoroutine
import app.chat.ui.StateResetAction
import app.chat.ui.ShowToastSuspend
import app.chat.ui.mediaPreview
import app.chat.ui.videoPlayer
import app.chat.input.AttachmentType
import app.chat.ui.createCameraUri
import app.media.UpdateState
import app.preview.TopBar
import clock.ServerClock
import common.InputHelpers
import com.sybeto.app.data.db.FriendRow
import com.sybeto.app.data.db.MessageEntity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import screens.ChatContent
import screens.ChatTopBar
import screens.ChatViewModel
import screens.FilePreviewDialog
import screens.MessageMenuAction
import screens.PickResultHandler
import settings.SettingsViewModel
import settings.UpdateDialogButtons
import settings.UpdateDialogText
import theme.AppColors
import update.UpdateAvailable
import update.UpdateFailed
import update.UpdateIdle
import app.cache.SettingsScreen as SettingsContent

/**
 * The app's screens that the nav graph calls as ChatUtils.ChatScreen and ChatUtils.SettingsScreen, with the rows,
 * cards and dialogs of the settings screen. The library copies that shared this class are in ChatUtilsLibraryCopies.kt.
 */
abstract class ChatUtils {

    /**
     * Every member sits in the companion, so callers reach them through the class name without an
     * instance of the abstract class.
     */
    companion object {

        @JvmStatic
        fun formatBytes(bytes: Long): String {
            // Zero or negative sizes give "0B", below 1024 the raw count is shown, below 1048576
            // it is shown as KB and anything larger as MB, with one decimal. For example, 1536
            // gives "1.5KB" and 5242880 gives "5.0MB". There is no larger unit, so 2147483648
            // gives "2048.0MB". String.format uses the default locale, so the decimal mark can be
            // a comma.
            return if (bytes <= 0L) "0B"
            else if (bytes < 1024L) bytes.toString() + "B"
            else if (bytes < 1048576L) String.format("%.1fKB", bytes / 1024.0)
            else String.format("%.1fMB", bytes / 1.048576E06)
        }

        @Composable
        fun ChatScreen(peerId: Int, onBack: () -> Unit, onOpenProfile: (Int) -> Unit, viewModel: ChatViewModel = viewModel()) {
            val model = viewModel
            val context = LocalContext.current
            val coroutineScope = rememberCoroutineScope()
            // Each collectAsState subscribes for as long as the screen is composed, and every
            // emission recomposes the readers of that state.
            val messages: State<List<MessageEntity>> = model.messages.collectAsState()
            val friend = model.friend.collectAsState()
            val friends: State<List<FriendRow>> = model.friends.collectAsState()
            val progressText = model.progressLabel.collectAsState()
            val progress = model.progressPct.collectAsState()
            val toastMessage = model.toastMessage.collectAsState()
            val isRecording = model.isRecording.collectAsState()
            val detailMessage = model.detail.collectAsState()
            val selectionMode = model.isMultiSelectMode.collectAsState()
            val selectedIds = model.selectedMessageLocalIds.collectAsState()
            // These remembered states survive recomposition but not a configuration change,
            // because remember is used rather than rememberSaveable.
            val inputText = remember { mutableStateOf("") }
            val showPanel = remember { mutableStateOf(false) }
            val previewImage = remember { mutableStateOf<File?>(null) }
            val previewVideo = remember { mutableStateOf<File?>(null) }
            val openFile = remember { mutableStateOf<Pair<File, String>?>(null) }
            // pendingCapture holds the photo's file path and captureFile its Uri; the camera
            // callback clears both whatever the result.
            val pendingCapture = remember { mutableStateOf<String?>(null) }
            val captureFile = remember { mutableStateOf<Uri?>(null) }
            val messageMenu = remember { mutableStateOf<Pair<MessageEntity, Rect>?>(null) }
            val forwardMessages = remember { mutableStateOf<List<MessageEntity>?>(null) }
            // The list area's height in pixels, written by the content and read by the message menu.
            val listHeight = remember { mutableStateOf(0) }
            val listState = rememberLazyListState()
            val snackbarHostState = remember { SnackbarHostState() }
            // The flag starts true on every composition and is lowered only in the message menu
            // branch below.
            var canRecall = true
            // Keyed on the model and peerId, so the open and close effects
            // are rebuilt for a new peer or a new model.
            LaunchedEffect(model, peerId) { model.open(peerId) }
            // When peerId or the model changes, onDispose runs with the previous values first, so
            // the old peer is closed before the new one is opened.
            DisposableEffect(model, peerId) { onDispose { model.close(peerId) } }
            // The last message's localId is a key below, so the unread effect restarts each time a
            // different message becomes the last one. An empty list gives null.
            val lastMessage = (messages.value as List<*>).lastOrNull() as MessageEntity?
            val lastMessageId: Long? = lastMessage?.localId
            // NotifyUnreadCoroutine is the effect body, built from the model and the message
            // state. It is cancelled and relaunched whenever the model or the last message id
            // changes.
            LaunchedEffect(model, lastMessageId, block = NotifyUnreadCoroutine(model, messages as MutableState<*>, null) as suspend CoroutineScope.() -> Unit)
            val toast = toastMessage.value as String?
            LaunchedEffect(model, toast, block = ShowToastSuspend(toastMessage, snackbarHostState, model))
            // remember(model) keeps one handler per model. GetContent delivers a null Uri when the
            // user cancels, and the handler receives that as well.
            val imageCallback = remember(model) { PickResultHandler(model, 0) }
            val imagePicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { imageCallback(it) }
            val fileCallback = remember(model) { PickResultHandler(model, 1) }
            val filePicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { fileCallback(it) }
            // The camera result carries only a Boolean; the photo is at the path kept before launch.
            val cameraLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { ok ->
                val path = pendingCapture.value
                // A photo is sent only when the camera reports success and a path was stored
                // before launch.
                if (ok && path != null) model.sendCameraPhoto(File(path))
                captureFile.value = null
                pendingCapture.value = null
            }
            // A pick in the floating window's sheet for this peer opens the same picker or camera here.
            val overlayPick = AttachmentType.overlayPick.collectAsState().value
            LaunchedEffect(overlayPick) {
                // A null pick also ends here, because null?.first is never equal to peerId. Picks
                // meant for another peer stay in the shared flow for that peer's screen.
                if (overlayPick?.first != peerId) return@LaunchedEffect
                // The matching pick is cleared before launching, so the next emission of the
                // shared flow is null and the same pick is not handled a second time.
                AttachmentType.overlayPick.value = null
                when (overlayPick.second) {
                    AttachmentType.IMAGE -> imagePicker.launch("image/*")
                    AttachmentType.FILE -> filePicker.launch("*/*")
                    // The Uri from createCameraUri is stored in captureFile before TakePicture is
                    // launched with it.
                    AttachmentType.CAMERA -> cameraLauncher.launch(createCameraUri(context, pendingCapture).also { captureFile.value = it })
                }
            }
            val clearFocus: () -> Unit = InputHelpers.rememberClearFocus()
            val friendValue = friend.value
            // When the friend is missing, or its displayName is null or blank, the fixed fallback
            // title is used.
            val title = friendValue?.displayName?.let { if (it.isBlank()) null else it } ?: "\u804a\u5929"
            // WindowInsets(0, 0, 0, 0) means the Scaffold adds no system-bar padding to pad.
            // ChatContent builds a function of that padding, which is invoked at once with every
            // shared state so the body can read and write them.
            Scaffold(
                topBar = { ChatTopBar(title, onBack, peerId, onOpenProfile, model, friend) },
                snackbarHost = { SnackbarHost(snackbarHostState) },
                containerColor = AppColors.background(),
                contentWindowInsets = WindowInsets(0, 0, 0, 0),
            ) { pad ->
                ChatContent(model, messages, selectedIds, clearFocus, imagePicker, filePicker, context, cameraLauncher,
                    listHeight, title, listState, onOpenProfile, coroutineScope, friend, selectionMode, previewImage,
                    previewVideo, openFile, messageMenu, progressText, progress, isRecording, detailMessage, forwardMessages,
                    inputText, showPanel, captureFile, pendingCapture).invoke(pad)
            }
            // The menu state pairs the pressed message with its on-screen bounds, and the menu is
            // drawn for as long as that pair is non-null.
            val menu = messageMenu.value as Pair<*, *>?
            if (menu != null) {
                val message = menu.first as MessageEntity
                val bounds = menu.second as Rect
                // Own messages can be recalled for two minutes after they reached the server.
                if (message.fromMe && message.serverId > 0L) {
                    // Long.MIN_VALUE marks a clock that has not synced, and in that case the
                    // device wall clock is used as the current time.
                    val elapsedAtSync = ServerClock.elapsedAtSync
                    val now: Long
                    if (elapsedAtSync == Long.MIN_VALUE) {
                        now = System.currentTimeMillis()
                    } else {
                        val serverTimeAtSync = ServerClock.serverTimeAtSync
                        // The current server time is estimated from the monotonic clock. For
                        // example, with elapsedAtSync 10000, serverTimeAtSync 500000 and
                        // elapsedRealtime 70000, now is 70000 - 10000 + 500000 = 560000. Changes
                        // to the device clock do not affect this estimate.
                        now = SystemClock.elapsedRealtime() - elapsedAtSync + serverTimeAtSync
                    }
                    // The comparison is strict, so a message exactly 120000 ms old can still be
                    // recalled. message.ts must use the same millisecond base as now.
                    if (now - message.ts > 120000L) {
                        canRecall = false
                    }
                } else {
                    // Messages from the peer, and own messages whose serverId is zero or less, can
                    // never be recalled.
                    canRecall = false
                }
                // The list height is passed to the menu as its offset.
                val offset = listHeight.value
                val fromMe = message.fromMe
                val isText = message.type == "text"
                val favorited = message.favorited
                // Keyed on the message, so opening the menu on a different message builds a new
                // action bound to that message.
                val menuAction = remember(model, message) { MessageMenuAction(model, message, messageMenu, forwardMessages, 0) }
                MessageContextMenu(bounds, offset, fromMe, isText, favorited, canRecall, { key: String -> menuAction(key) },
                    { StateResetAction(messageMenu as MutableState<Any?>, 4)() })
            }
            val forwardList = forwardMessages.value as List<*>?
            if (forwardList != null) {
                // Every friend except the current peer is offered as a forward target, in the
                // order of the friends flow.
                val friendRows = friends.value as List<*>
                val targets = ArrayList<FriendRow>()
                for (row in friendRows) {
                    if ((row as FriendRow).peerId != peerId) {
                        targets.add(row)
                    }
                }
                ForwardTargetDialog(targets, { StateResetAction(forwardMessages as MutableState<Any?>, 5)() }) { selected: List<FriendRow> ->
                    model.forwardMessages(selected, forwardList)
                    // Clearing the state after the forward call closes the dialog. The messages
                    // forwarded are the list read from the state during this composition.
                    forwardMessages.value = null
                }
            }
            // The image preview, the video player and the file dialog are each drawn while their
            // state is non-null, and each is closed through a StateResetAction on that same state.
            val imageFile = previewImage.value as File?
            if (imageFile != null) {
                mediaPreview(imageFile) { StateResetAction(previewImage as MutableState<Any?>, 1)() }
            }
            val videoFile = previewVideo.value as File?
            if (videoFile != null) {
                videoPlayer(videoFile) { StateResetAction(previewVideo as MutableState<Any?>, 2)() }
            }
            val pendingFile = openFile.value as Pair<*, *>?
            if (pendingFile != null) {
                val file = pendingFile.first as File
                val mimeType = pendingFile.second as String
                FilePreviewDialog(file, mimeType) { StateResetAction(openFile as MutableState<Any?>, 3)() }
            }
        }

        @Composable
        fun SettingsDivider() {
            // The divider is indented 16dp from the start, the same as the rows' horizontal
            // padding, and is 0.5dp thick.
            HorizontalDivider(Modifier.padding(start = 16.dp), 0.5.dp, MaterialTheme.colorScheme.outlineVariant)
        }

        @Composable
        fun SettingsScreen(onBack: () -> Unit, onOpenMyProfile: () -> Unit, onOpenFavorites: () -> Unit, onOpenAdmin: () -> Unit,
                           onOpenGame: () -> Unit, viewModel: SettingsViewModel = viewModel()) {
            val model = viewModel
            val context = LocalContext.current
            val message = model.message.collectAsState()
            val permissionRefresh = model.permissionRefresh.collectAsState()
            val updateState = model.updateState.collectAsState()
            val showConfirmDialog = remember { mutableStateOf(false) }
            val showUpdateDialog = remember { mutableStateOf(false) }
            val snackbarHostState = remember { SnackbarHostState() }
            val coroutineScope = rememberCoroutineScope()
            // The callback is remembered per model and scope, so children receive the same lambda
            // across recompositions.
            val onCheckUpdate: () -> Unit = remember(model, coroutineScope) { { model.checkUpdate() } }
            // Permission states are re-read whenever the refresh counter changes.
            val notificationsKey = permissionRefresh.value
            // All three permission reads are keyed on the same counter value. A permission changed
            // in system settings shows up here only after the model bumps the counter.
            val notificationsAllowed = remember(notificationsKey) { NotificationManagerCompat.from(context).areNotificationsEnabled() }
            val overlayKey = permissionRefresh.value
            val overlayAllowed = remember(overlayKey) { Settings.canDrawOverlays(context) }
            val batteryKey = permissionRefresh.value
            val batteryOptimizationIgnored = remember(batteryKey) {
                val powerManager = context.getSystemService(PowerManager::class.java)
                // If no PowerManager is returned, the app is treated as not exempt from battery
                // optimizations.
                if (powerManager == null) false
                else powerManager.isIgnoringBatteryOptimizations(context.packageName)
            }
            // refresh runs once per model instance, not on every recomposition.
            LaunchedEffect(model) { model.refresh() }
            val currentUpdate = updateState.value
            // The body opens the dialog when it starts a check; back at idle (nothing newer) it closes again.
            LaunchedEffect(currentUpdate) { if (currentUpdate is UpdateIdle) showUpdateDialog.value = false }
            val currentMessage = message.value
            // showSnackbar suspends until the snackbar is dismissed, and only then is the message
            // cleared. A new message restarts the effect, which cancels the snackbar currently
            // shown.
            LaunchedEffect(model, currentMessage) {
                if (currentMessage != null) {
                    snackbarHostState.showSnackbar(currentMessage)
                    model.clearMessage()
                }
            }
            // The update state as the body reads it: a MutableState kept in step with the flow.
            val bodyUpdateState = remember { mutableStateOf(updateState.value) }
            // This assignment runs on every recomposition of SettingsScreen, and reading
            // updateState here makes every emission trigger one. The body therefore always sees
            // the latest state.
            bodyUpdateState.value = updateState.value
            Scaffold(
                topBar = { TopBar("\u8bbe\u7f6e", showBack = true, onBack = onBack) },
                snackbarHost = { SnackbarHost(snackbarHostState) },
                containerColor = MaterialTheme.colorScheme.background,
                contentWindowInsets = WindowInsets(0, 0, 0, 0),
            ) { pad ->
                SettingsContent(model, context, pad, notificationsAllowed, overlayAllowed, batteryOptimizationIgnored,
                    bodyUpdateState, showUpdateDialog, showConfirmDialog, onCheckUpdate, onOpenAdmin, onOpenMyProfile,
                    onOpenFavorites, onOpenGame)
            }
            // The confirm button hides the dialog before calling logout, so the dialog does not
            // stay open while logout runs.
            if (showConfirmDialog.value) {
                AlertDialog(
                    onDismissRequest = { StateResetAction(showConfirmDialog as MutableState<Any?>, 21)() },
                    confirmButton = {
                        androidx.compose.material3.TextButton({
                            showConfirmDialog.value = false
                            model.logout()
                        }) { Text("\u9000\u51fa\u767b\u5f55", color = Color(0xFFE64340)) }
                    },
                    dismissButton = {
                        androidx.compose.material3.TextButton({ StateResetAction(showConfirmDialog as MutableState<Any?>, 18)() }) { Text("\u53d6\u6d88") }
                    },
                    title = { Text("\u9000\u51fa\u767b\u5f55") },
                    text = { Text("\u9000\u51fa\u540e\u5c06\u6e05\u7a7a\u672c\u5730\u804a\u5929\u8bb0\u5f55") },
                )
            }
            // Both the flag and a non-idle state are required. Together with the effect above, a
            // check that ends at idle never shows the dialog.
            if (showUpdateDialog.value && updateState.value !is UpdateIdle) {
                val state = updateState.value
                // The start callback is remembered per model, like onCheckUpdate.
                val onStartUpdate: () -> Unit = remember(model) { { model.startUpdate() } }
                UpdateDialog(state, onCheckUpdate, onStartUpdate) { StateResetAction(showUpdateDialog as MutableState<Any?>, 22)() }
            }
        }

        @Composable
        fun SwitchRow(title: String, subtitle: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
            val modifier = Modifier
            // The value 12 is used both as the row's vertical padding and as the gap between the
            // text and the switch.
            val verticalPadding = 12f
            // The toggle is rebuilt with checked, so it never holds a stale checked value.
            Row(
                Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface, RectangleShape)
                    .clickable { onCheckedChange(!checked) }
                    .padding(16.dp, verticalPadding.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) lets the text column take the remaining width, so the switch stays at
                // the end of the row.
                Column(modifier.weight(1f)) {
                    Text(title, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyLarge)
                    Spacer(modifier.height(2.dp))
                    Text(subtitle, color = AppColors.textSecondary, fontSize = 12.sp)
                }
                Spacer(modifier.width(verticalPadding.dp))
                val checkedTrackColor = AppColors.accent
                // The row's click and the Switch both call onCheckedChange with the negated value,
                // so either route reports the same new state.
                Switch(checked, onCheckedChange,
                    colors = SwitchDefaults.colors(checkedThumbColor = Color.White, checkedTrackColor = checkedTrackColor,
                        checkedBorderColor = Color.Transparent))
            }
        }

        @Composable
        fun TrafficCard(usedBytes: Long, limitBytes: Long, remainingBytes: Long, percent: Double, exceeded: Boolean,
                        uploadBytes: Long, downloadBytes: Long, exceededTitle: String, exceededMessage: String, hint: String,
        ) {
            // Exceeded takes priority over nearLimit for both the colour and the bottom line. For
            // example, percent 85 without exceeded gives the near-limit colour and text, while
            // exceeded gives the exceeded colour at any percent.
            val nearLimit = percent >= 80.0
            val barColor = if (exceeded) Color(4293280576L) else if (nearLimit) Color(4294614331L) else AppColors.accent
            val modifier = Modifier
            val verticalPadding = 14f
            val secondaryColor = AppColors.textSecondary
            val spacing = 10f
            Column(Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface, RectangleShape).padding(16.dp, verticalPadding.dp)) {
                Row(modifier, verticalAlignment = Alignment.CenterVertically) {
                    val usedText = formatBytes(usedBytes)
                    Text(usedText, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.titleMedium)
                    val limitText = " / " + formatBytes(limitBytes)
                    Text(limitText, color = secondaryColor, fontSize = 13.sp)
                    Spacer(modifier.weight(1f))
                    // Over the limit, the status shows exceededTitle; otherwise it shows a fixed
                    // label followed by the formatted remaining bytes.
                    val statusText = if (exceeded) exceededTitle else "\u5269\u4f59 " + formatBytes(remainingBytes)
                    Text(statusText, color = if (exceeded) Color(4293280576L) else secondaryColor, fontSize = 12.sp)
                }
                Spacer(modifier.height(spacing.dp))
                val barHeight = 8f
                // The bar's progress is percent / 100 clamped to 0..1. For example, 150 fills the
                // bar and -5 empties it. The lambda form lets the indicator read the value when it
                // draws.
                LinearProgressIndicator({ (percent / 100.0).toFloat().coerceIn(0f, 1f) },
                    Modifier.fillMaxWidth().height(barHeight.dp).clip(RoundedCornerShape(4.dp)), barColor,
                    MaterialTheme.colorScheme.surfaceVariant)
                // The 8dp bar height is reused as the gap below the bar.
                Spacer(modifier.height(barHeight.dp))
                Row(modifier, verticalAlignment = Alignment.Top) {
                    Text("\u4e0a\u884c " + formatBytes(uploadBytes), color = secondaryColor, fontSize = 11.sp)
                    Spacer(modifier.width(verticalPadding.dp))
                    Text("\u4e0b\u884c " + formatBytes(downloadBytes), color = secondaryColor, fontSize = 11.sp)
                    Spacer(modifier.weight(1f))
                    // The printed percent is not clamped, so 123.456 shows as "123.5%" even though
                    // the bar is full.
                    Text(String.format("%.1f%%", percent), color = secondaryColor, fontSize = 11.sp)
                }
                // Exactly one bottom line is drawn: the exceeded warning, the near-limit text or
                // the hint, each 10dp below the numbers.
                if (exceeded) {
                    Spacer(modifier.height(spacing.dp))
                    // A blank exceededMessage falls back to exceededTitle.
                    val warning = if (exceededMessage.isBlank()) exceededTitle else exceededMessage
                    Text(warning, color = Color(4293280576L), fontSize = 12.sp)
                } else if (nearLimit) {
                    Spacer(modifier.height(spacing.dp))
                    Text("\u4eca\u65e5\u6d41\u91cf\u5373\u5c06\u7528\u5b8c", color = Color(4294614331L), fontSize = 12.sp)
                } else {
                    Spacer(modifier.height(spacing.dp))
                    Text(hint, color = secondaryColor, fontSize = 12.sp)
                }
            }
        }

        @Composable
        fun UpdateDialog(state: UpdateState?, onCheck: () -> Unit, onStart: () -> Unit, onDismiss: () -> Unit) {
            // available is non-null only for an UpdateAvailable state, and it is passed to the
            // buttons so they can offer to start the update.
            val available: UpdateAvailable? = if (state is UpdateAvailable) state else null
            // A cancel button is shown only for failed or available states. In every other state
            // the dialog closes only through onDismissRequest or the confirm buttons.
            val dismissButton: (@Composable () -> Unit)? = if (state !is UpdateFailed && available == null) null
            else ({ androidx.compose.material3.TextButton(onDismiss) { Text("\u53d6\u6d88") } })
            // The first two positional arguments are onDismissRequest and confirmButton. The title
            // and text both come from UpdateDialogText for the same state.
            AlertDialog(onDismiss, { UpdateDialogButtons(state, onCheck, available, onStart, onDismiss) },
                dismissButton = dismissButton,
                title = { UpdateDialogText(state, 0) },
                text = { UpdateDialogText(state, 1) })
        }
    }
}
