/*
 * Logs an admin in. It sets the processing flag, clears any old error and sends the request
 * through apiCall. On success it stores the token and display name, then starts the dashboard load
 * as a separate action.
 */
package admin

import com.sybeto.app.data.api.apiCall

/** 发送管理员登录请求，并在成功后直接拉取控制台数据。 */
suspend fun adminLoginFlow(
    viewModel: AdminViewModel,
    username: String,
    password: String,
    deviceCode: String
) {
  viewModel.processing.value = true
  viewModel.errorState.value = null
  try {
    val response = apiCall {
      adminLoginCall(
          viewModel = viewModel,
          username = username,
          password = password,
          deviceCode = deviceCode
      )
    }
    // Login counts as successful only when ok is true and the token is not blank. Anything else
    // shows the server's error or a default message.
    if (response.ok && response.token.isNotBlank()) {
      viewModel.token = response.token
      viewModel.usernameState.value = response.admin.nickname.ifBlank { response.admin.username }
      viewModel.tokenState.value = true
      viewModel.loadingState.value = true
      viewModel.launchAction {
        loadDashboardAction(viewModel)
      }
    } else {
      viewModel.errorState.value = response.error ?: "登录失败"
    }
  } catch (throwable: Throwable) {
    viewModel.errorState.value = throwable.message ?: "网络异常"
  } finally {
    // Runs after success, failure or an exception, so the processing flag is cleared in every
    // case.
    viewModel.processing.value = false
  }
}
