/*
 * Holds the profile screen's state. The save, remark and avatar coroutines write the mutable
 * flows, and the UI reads the read-only views. The progress text is non-null while a job runs, and
 * the message text holds each job's outcome.
 */
package app.profile

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.session.SessionStore
import app.sync.ChatRepository
import com.sybeto.app.data.api.UserDto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.io.File

class ProfileViewModel(app: Application) : AndroidViewModel(app) {
  val repository = ChatRepository.getInstance(app)

  val sessionFlow = SessionStore.get(app).authState

  val userState = MutableStateFlow<UserDto?>(null)
  val userFlow: StateFlow<UserDto?> = userState.asStateFlow()

  val progressState = MutableStateFlow<String?>(null)
  val progressFlow: StateFlow<String?> = progressState.asStateFlow()

  val messageState = MutableStateFlow<String?>(null)
  val messageFlow: StateFlow<String?> = messageState.asStateFlow()

  val busyState = MutableStateFlow(false)
  val busyFlow: StateFlow<Boolean> = busyState.asStateFlow()

  val errorState = MutableStateFlow<String?>(null)
  val errorFlow: StateFlow<String?> = errorState.asStateFlow()

  /** The jobs' names for the states above, and the results of delete and export. */
  val progress get() = progressState
  /**
   * These return the same flow objects, so writes through them show up in userFlow and
   * messageFlow.
   */
  val user get() = userState
  val message get() = messageState
  val changed = MutableStateFlow(false)
  val exportFile = MutableStateFlow<File?>(null)
}
