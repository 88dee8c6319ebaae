/*
 * Sends the new password as resetPassword for the given user. It reports either success or the
 * server's error, and the user list is not reloaded afterwards.
 */
package admin

import com.sybeto.app.data.api.AdminUserUpdateRequest

/** 管理员重置用户密码。 */
suspend fun resetPasswordAction(
    viewModel: AdminViewModel,
    userId: Int,
    value: String
) {
  val resp = viewModel.apiService.adminUserUpdate(
      bearerToken(viewModel),
      AdminUserUpdateRequest(userId = userId, resetPassword = value)
  )
  viewModel.message.value = if (resp.ok) "密码已重置（该用户已被强制下线）" else resp.error ?: "重置失败"
}
