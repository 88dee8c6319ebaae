package app.sync

import com.sybeto.app.data.api.RegisterRequest

class RegisterCall(
  private val repository: ChatRepository,
  private val username: String,
  private val password: String,
  private val nickname: String
) {
  /**
   * Username and nickname are trimmed, but the password is sent exactly as given, so surrounding
   * spaces stay part of it.
   */
  suspend operator fun invoke() =
    repository.apiService.register(
      RegisterRequest(
        username = username.trim(),
        password = password,
        nickname = nickname.trim(),
        device = repository.getDeviceName(),
        device_label = repository.getDeviceName()
      )
    )
}
