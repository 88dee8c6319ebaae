/*
 * Bundles many UI callbacks into one invokable object: three untyped slots hold a receiver, a
 * state and an extra value, and caseId picks the branch that casts and uses them. The secondary
 * constructors fix which argument lands in which slot, so each caller must pass the types its
 * branch expects or the cast throws. Most branches set Compose state and launch work in a view
 * model's scope. Only the decoding branch returns a real value; the rest return Unit.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import admin.AdminViewModel
import admin.deleteGroupAction
import app.favorite.ui.FavoritesViewModel
import app.friend.DeleteFriendAction
import app.friend.FriendViewModel
import app.login.AuthViewModel
import app.login.loginCoroutine
import app.media.Ready
import app.media2.AudioRecorder
import com.sybeto.app.data.api.AdminGroupDto
import com.sybeto.app.data.api.FavoriteDto
import com.sybeto.app.data.db.MessageEntity
import com.sybeto.app.data.db.UserEntity
import kotlinx.coroutines.launch
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.encoding.Decoder
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

// Runs one of several UI actions; caseId selects which one.
@OptIn(ExperimentalMaterial3Api::class)
internal class ChatActionInvoker(
    private val receiver: Any?,
    private val stateValue: Any?,
    private val flagState: Any?,
    private val caseId: Int
) {
    /**
     * Sync constructor: always selects case 6, with the start callback as receiver, the sync
     * status as stateValue and the done flag as flagState.
     */
    constructor(
        start: () -> Unit,
        syncManager: CacheSyncManager,
        syncState: MutableState<CacheSyncStatus>,
        doneState: MutableState<Boolean>
    ) : this(start, syncState, doneState, 6)

    /**
     * The state argument goes to stateValue and value goes to flagState, so each branch reads its
     * MutableState from stateValue.
     */
    constructor(
        viewModel: ViewModel,
        value: Any?,
        state: MutableState<*>,
        caseId: Int
    ) : this(viewModel, state, value, caseId)

    operator fun invoke(): Any? {
        when (caseId) {
            0 -> {
                // Case 0: hides the keyboard if there is a controller, closes the panel, then sets
                // the flag to true.
                val panelVisible = stateValue as MutableState<Boolean>
                (receiver as SoftwareKeyboardController?)?.hide()
                panelVisible.value = false
                (flagState as MutableState<Boolean>).value = true
            }
            1 -> {
                // Case 1: keeps only the selected messages whose localId is in the id set, and
                // launches deletion only if at least one matched.
                val selectedMessages = (stateValue as MutableState<List<MessageEntity>>)
                val itemsToDelete = selectedMessages.value.filter {
                    it.localId in (flagState as MutableState<Set<Long?>>).value
                }
                val viewModel = receiver as MediaSendViewModel
                if (itemsToDelete.isNotEmpty()) {
                    viewModel.viewModelScope.launch { viewModel.deleteMessages(itemsToDelete) }
                }
            }
            2 -> {
                val file = stateValue as File
                val contentType = flagState as String
                val context = receiver as Context
                openExternalFile(context, file, contentType)
            }
            3 -> {
                // Cases 3, 4 and 9 share a shape: they launch a delete by id, then clear the menu
                // state at once without waiting for the delete to finish.
                val menuFavorite = stateValue as MutableState<FavoriteDto?>
                val favorite = flagState as FavoriteDto
                val viewModel = receiver as FavoritesViewModel
                viewModel.viewModelScope.launch { DeleteFavoriteTask(viewModel, favorite.id)() }
                menuFavorite.value = null
            }
            4 -> {
                val menuFriendUser = stateValue as MutableState<UserEntity?>
                val userId = (flagState as UserEntity).id
                val viewModel = receiver as FriendViewModel
                viewModel.viewModelScope.launch { DeleteFriendAction(viewModel, userId)() }
                menuFriendUser.value = null
            }
            5 -> {
                val calendarField = stateValue as MutableState<String>
                val datePickerState = receiver as DatePickerState
                val selectedMillis = datePickerState.selectedDateMillis
                // With no date picked, the field keeps its old text; in both cases the flag is
                // then set to false.
                val nextValue = if (selectedMillis != null) {
                    // Locale.US keeps the digits ASCII. UTC applies, as in the picker, so 0L gives
                    // "1970-01-01" in every zone.
                    SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
                        timeZone = TimeZone.getTimeZone("UTC")
                    }.format(Date(selectedMillis))
                } else {
                    calendarField.value
                }
                calendarField.value = nextValue
                (flagState as MutableState<Boolean>).value = false
            }
            6 -> {
                val syncState = stateValue as MutableState<CacheSyncStatus>
                // Case 6: a Ready status runs the caller's start callback, and any other status
                // starts a sync on CacheSyncManager; the done flag becomes true in both cases.
                if (syncState.value is Ready) {
                    val start = receiver as () -> Unit
                    start()
                } else {
                    CacheSyncManager.startSync()
                }
                (flagState as MutableState<Boolean>).value = true
            }
            7 -> {
                val recording = stateValue as MutableState<Boolean>
                val cancelArmed = flagState as MutableState<Boolean>
                val recorder = receiver as AudioRecorder
                // Case 7: both flags are cleared before stop is called, so they are already false
                // even if stop throws.
                recording.value = false
                cancelArmed.value = false
                recorder.stop()
            }
            8 -> {
                val request = stateValue as DeserializationStrategy<Any?>
                val decoder = receiver as Decoder
                // Case 8: a nullable descriptor decodes directly. Otherwise the not-null mark is
                // read first, and a null mark gives decodeNull. Because || short-circuits, the
                // mark is read only for non-nullable descriptors.
                return if (request.descriptor.isNullable || decoder.decodeNotNullMark()) {
                    decoder.decodeSerializableValue(request)
                } else {
                    decoder.decodeNull()
                }
            }
            9 -> {
                val menuGroup = (stateValue as MutableState<AdminGroupDto?>)
                val group = flagState as AdminGroupDto
                val viewModel = receiver as AdminViewModel
                viewModel.launchAction { deleteGroupAction(viewModel, group.id) }
                menuGroup.value = null
            }
            else -> {
                // Default case, login: does nothing while loading is true, and a blank username or
                // password sets an error instead of launching.
                val username = (stateValue as MutableState<String>).value
                val password = (flagState as MutableState<String>).value
                val viewModel = receiver as AuthViewModel
                if (!viewModel.loading.value) {
                    if (!username.isBlank() && !password.isBlank()) {
                        // Loading is set before the launch, so a second tap hits the guard above
                        // and is ignored; the old error is cleared.
                        viewModel.loading.value = true
                        viewModel.errorMessage.value = null
                        viewModel.viewModelScope.launch { loginCoroutine(viewModel, username, password) }
                    } else {
                        viewModel.errorMessage.value = "\u8bf7\u8f93\u5165\u7528\u6237\u540d\u548c\u5bc6\u7801"
                    }
                }
            }
        }
        return Unit
    }
}
