/*
 * Builds a password reset request from the account, verification code and new password, passed by
 * position and untrimmed, and returns the API response.
 */
package app.sync

import com.sybeto.app.data.api.ResetPasswordRequest

class ResetPasswordCall(
  private val repository: ChatRepository,
  private val account: String,
  private val verificationCode: String,
  private val newPassword: String
) {
  suspend operator fun invoke() =
    repository.apiService.resetPassword(
      ResetPasswordRequest(
        account,
        verificationCode,
        newPassword
      )
    )
}
