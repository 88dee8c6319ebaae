/*
 * Changes one user's nickname through the user update endpoint. On failure it shows the server's
 * error or a default message, and it reloads the user list afterwards.
 */
package admin

import com.sybeto.app.data.api.AdminUserUpdateRequest

/** 管理员修改用户昵称。 */
suspend fun updateNicknameAction(
    viewModel: AdminViewModel,
    userId: Int,
    nickname: String
) {
  val resp = viewModel.apiService.adminUserUpdate(
      bearerToken(viewModel),
      AdminUserUpdateRequest(userId = userId, nickname = nickname)
  )
  viewModel.message.value = if (resp.ok) "昵称已修改" else resp.error ?: "修改失败"
  viewModel.users.value = viewModel.apiService.adminUsers(bearerToken(viewModel)).users
}
