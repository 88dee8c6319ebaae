/*
 * Two profile screens built on ProfileViewModel's flows. PeerProfileScreen collects the friend's
 * user, progress, message, changed and exportFile flows, starts the fetch for peerId, and opens
 * either the remark dialog or the delete confirmation from local flags that ProfileContent sets.
 * The screen resets the changed and exportFile flags itself once it acts on them, so each event is
 * handled once. MyProfileScreen copies the session into editable states on first composition, lets
 * the avatar picker upload in the view model's scope, saves through ActionRunner from the top bar,
 * and writes a picked birthday back as a yyyy-MM-dd string.
 */
package app.profile

import app.favorite.ui.EditNameDialog
import kotlinx.coroutines.CoroutineScope
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.group.ui.ActionRunner
import app.preview.TopBar
import com.sybeto.app.data.api.UserDto
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.launch

/**
 * 好友资料页：资料、备注、发消息、导出聊天记录、删除好友。
 */
@Composable
fun PeerProfileScreen(
    peerId: Int,
    onBack: () -> Unit,
    onOpenChat: (Int) -> Unit,
    viewModel: ProfileViewModel = viewModel(),
) {
    // Each flow becomes Compose state, so any new emission recomposes the screen.
    val user = viewModel.userFlow.collectAsState()
    val progress = viewModel.progressFlow.collectAsState()
    val message = viewModel.messageFlow.collectAsState()
    val changed = viewModel.changed.collectAsState()
    val exportFile = viewModel.exportFile.collectAsState()
    val userState = remember { mutableStateOf<UserDto?>(null) }
    // Copied on every recomposition, so the MutableState handed to ProfileContent always holds the
    // latest collected user.
    userState.value = user.value
    val remarkState = remember { mutableStateOf<String?>(null) }
    // Typed Any? but holds a Boolean; the dialog below opens only when it equals true.
    val remarkShown = remember { mutableStateOf<Any?>(false) }
    val deleteState = remember { mutableStateOf(false) }
    val snackbar = remember { SnackbarHostState() }
    val context = androidx.compose.ui.platform.LocalContext.current
    // Keyed on peerId, so the fetch runs once per peer and runs again if the screen is reused for
    // another peer.
    LaunchedEffect(peerId) { FetchDataJob(viewModel, peerId).run() }
    // Runs again only when the message value changes; the same message emitted twice in a row does
    // not restart the job.
    LaunchedEffect(message.value) { RemarkSaveJob(mutableStateOf(message.value), snackbar, viewModel).run() }
    // A deleted friend leaves the profile.
    LaunchedEffect(changed.value) { if (changed.value) { viewModel.changed.value = false; onBack() } }
    // The exported zip is shared with other apps.
    LaunchedEffect(exportFile.value) {
        // The flow is reset to null before sharing, so the same file is not shared again; the
        // effect's later run with the null key does nothing.
        exportFile.value?.let { file ->
            viewModel.exportFile.value = null
            // The cast lets ExportChatLogCoroutine run as a suspend block in this effect's
            // coroutine scope.
            @Suppress("UNCHECKED_CAST")
            (ExportChatLogCoroutine(viewModel, context, file, null) as suspend CoroutineScope.() -> Unit)(this)
        }
    }
    // The remark wins, then the nickname, then the username; a blank remark and a nickname of
    // "Ann" give "Ann". The title stays empty until the user loads.
    val title = user.value?.let { u -> u.remark.ifBlank { u.nickname }.ifBlank { u.username } } ?: ""
    // The top bar keeps a fixed label and shows the view model's progress text as its subtitle.
    Scaffold(
        topBar = { TopBar(title = "详细资料", subtitle = progress.value, showBack = true, onBack = onBack) },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { pad ->
        ProfileContent(userState, onOpenChat, peerId, viewModel, title, remarkState, remarkShown, deleteState)(pad)
    }

    // Compared with true because the state is typed Any?.
    if (remarkShown.value == true) {
        // The saved user's name (remark) dialog; RemarkInputAction closes it, then saves the trimmed remark.
        EditNameDialog(remarkState.value.orEmpty(), "USER", onDismiss = { remarkShown.value = false }, onSave = {
            remarkState.value = it
            @Suppress("UNCHECKED_CAST")
            RemarkInputAction(viewModel, peerId, remarkShown, remarkState as MutableState<Any?>)()
        })
    }
    // Confirming closes the dialog first, then runs DeleteChatJob in viewModelScope, which belongs
    // to the view model and not to this composition.
    if (deleteState.value) {
        AlertDialog(
            onDismissRequest = { deleteState.value = false },
            title = { Text("删除好友") },
            text = { Text("删除后将同时清空与该好友的聊天记录。") },
            confirmButton = {
                TextButton(onClick = {
                    deleteState.value = false
                    viewModel.viewModelScope.launch { DeleteChatJob(viewModel, peerId).run() }
                }) { ButtonLabelContent.DELETE_BUTTON(this) }
            },
            dismissButton = { TextButton(onClick = { deleteState.value = false }) { ButtonLabelContent.CANCEL_DEFAULT_BUTTON(this) } },
        )
    }
}

/**
 * 我的资料：头像、昵称、签名、性别、生日、地区；右上角保存。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MyProfileScreen(onBack: () -> Unit, viewModel: ProfileViewModel = viewModel()) {
    // The session, progress and message flows drive the whole editor.
    val session = viewModel.sessionFlow.collectAsState()
    val progress = viewModel.progressFlow.collectAsState()
    val message = viewModel.messageFlow.collectAsState()
    val account = remember { mutableStateOf(session.value) }
    // account follows the session on every recomposition, while the edit fields below do not.
    account.value = session.value
    // Seeded once from the session; later session changes do not overwrite what the user has
    // typed.
    val nickname = remember { mutableStateOf(session.value.nickname) }
    val signature = remember { mutableStateOf(session.value.signature) }
    val region = remember { mutableStateOf(session.value.region) }
    val gender = remember { mutableStateOf(session.value.gender) }
    val birthday = remember { mutableStateOf(session.value.birthday) }
    val showBirthdayPicker = remember { mutableStateOf(false) }
    val snackbar = remember { SnackbarHostState() }
    // A cancelled pick delivers null and is ignored; the upload runs in viewModelScope, not in the
    // composition.
    val avatarPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) viewModel.viewModelScope.launch { uploadAvatar(viewModel, uri) }
    }
    // Runs once on first composition; runCatching drops any exception it throws.
    LaunchedEffect(Unit) { runCatching { ResetCacheJob(viewModel).run() } }
    LaunchedEffect(message.value) { RemarkSendJob(mutableStateOf(message.value), snackbar, viewModel).run() }
    // Remembered per view model and given the five edit states themselves, so a tap on save works
    // with whatever they hold at that moment.
    val save = remember(viewModel) { ActionRunner(viewModel, nickname, signature, gender, region, birthday, 2) }
    Scaffold(
        topBar = {
            TopBar(
                title = "个人资料",
                subtitle = progress.value,
                showBack = true,
                onBack = onBack,
                actions = { TextButton(onClick = { save() }) { ButtonLabelContent.SAVE_BUTTON(this) } },
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { pad ->
        ProfileEditScreen(avatarPicker, nickname, signature, region, gender, birthday, showBirthdayPicker, account, pad)
    }
    // Created inside the if, so the picker state is new each time the dialog opens and starts with
    // no selection.
    if (showBirthdayPicker.value) {
        val pickerState = rememberDatePickerState()
        DatePickerDialog(
            onDismissRequest = { showBirthdayPicker.value = false },
            confirmButton = {
                TextButton(onClick = {
                    pickerState.selectedDateMillis?.let {
                        // The picker's millis mark the chosen day in UTC; formatting in UTC keeps
                        // that day, whereas a zone behind UTC would show the previous one. With no
                        // selection, birthday stays as it was and the dialog still closes.
                        birthday.value = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(it))
                    }
                    showBirthdayPicker.value = false
                }) { ButtonLabelContent.CONFIRM_BUTTON(this) }
            },
            dismissButton = { TextButton(onClick = { showBirthdayPicker.value = false }) { ButtonLabelContent.CANCEL_BUTTON(this) } },
        ) { DatePicker(pickerState) }
    }
}
