/*
 * Asks the service to dissolve a group and reports the outcome in message. It then reloads the
 * group list into extraUsers, even when the deletion failed.
 */
package admin

import com.sybeto.app.data.api.GroupIdRequest

suspend fun deleteGroupAction(
    viewModel: AdminViewModel,
    groupId: Int
) {
  val resp = viewModel.apiService.adminGroupDelete(
      bearerToken(viewModel),
      GroupIdRequest(groupId)
  )
  viewModel.message.value = if (resp.ok) "群已解散" else resp.error ?: "操作失败"
  viewModel.extraUsers.value = viewModel.apiService.adminGroups(bearerToken(viewModel)).groups
}
