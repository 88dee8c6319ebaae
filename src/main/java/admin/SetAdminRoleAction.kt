/*
 * Grants or removes admin rights through the user update endpoint. On success the message depends
 * on isAdmin, and the user list is reloaded even after a failure.
 */
package admin

import com.sybeto.app.data.api.AdminUserUpdateRequest

suspend fun setAdminRoleAction(viewModel: AdminViewModel, userId: Int, isAdmin: Boolean) {
  val resp = viewModel.apiService.adminUserUpdate(
      bearerToken(viewModel),
      AdminUserUpdateRequest(userId = userId, setAdmin = isAdmin)
  )
  viewModel.message.value = if (resp.ok) {
    if (isAdmin) "已设为管理员" else "已取消管理员"
  } else resp.error ?: "操作失败"
  viewModel.users.value = viewModel.apiService.adminUsers(bearerToken(viewModel)).users
}
