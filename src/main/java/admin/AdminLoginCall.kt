/*
 * Builds the admin login request and returns the service's response. The username and device code
 * are trimmed, but the password is sent unchanged.
 */
package admin

import com.sybeto.app.data.api.AdminLoginRequest
import com.sybeto.app.data.api.AdminLoginResponse

suspend fun adminLoginCall(
    viewModel: AdminViewModel,
    username: String,
    password: String,
    deviceCode: String
): AdminLoginResponse {
  return viewModel.apiService.adminLogin(
      AdminLoginRequest(
          username = username.trim(),
          password = password,
          deviceCode = deviceCode.trim()
      )
  )
}
