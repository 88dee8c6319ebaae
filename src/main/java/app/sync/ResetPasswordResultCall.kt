/*
 * Runs ResetPasswordCall and turns the outcome into one value for display: null means success, and
 * a string describes the failure.
 */
package app.sync

import com.sybeto.app.data.api.ApiCall
import network.ApiException

class ResetPasswordResultCall(
  private val repository: ChatRepository,
  private val account: String,
  private val verificationCode: String,
  private val newPassword: String
) {
  suspend operator fun invoke(): String? {
    return runCatching {
      val response = ApiCall.executeRequest {
        ResetPasswordCall(
          repository = repository,
          account = account,
          verificationCode = verificationCode,
          newPassword = newPassword
        )()
      }
      if (response.ok) {
        null
      } else {
        // A non-ok response uses the server's error text, or a fixed message when that text is
        // null.
        response.error ?: "重置失败"
      }
    }.getOrElse {
      // A thrown error becomes text instead of reaching the caller: an ApiException gives its own
      // message, and anything else gives a fixed network message.
      if (it is ApiException) it.message else "网络异常，请稍后重试"
    }
  }
}
