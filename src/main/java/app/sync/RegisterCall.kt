package app.sync

import app.ui.compose.ComposeHelpers
import com.sybeto.app.data.api.RegisterRequest

class RegisterCall(
  private val repository: ChatRepository,
  private val username: String,
  private val password: String,
  private val email: String
) {
  /**
   * Username and email are trimmed, but the password is sent exactly as given, so surrounding
   * spaces stay part of it.
   */
  suspend operator fun invoke() =
    repository.apiService.register(
      RegisterRequest(
        username = username.trim(),
        password = password,
        email = email.trim(),
        device = repository.getDeviceName(),
        deviceId = ComposeHelpers.getCachedAndroidId(repository.appContext),
        deviceName = ComposeHelpers.getDeviceName()
      )
    )
}
