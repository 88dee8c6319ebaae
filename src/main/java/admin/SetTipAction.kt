/*
 * Saves a tip text under its key and reports the result. It then reloads the tips into
 * extraBlocks, whatever the outcome.
 */
package admin

import com.sybeto.app.data.api.AdminSetTipRequest

suspend fun setTipAction(viewModel: AdminViewModel, tipKey: String, tipText: String) {
  val resp = viewModel.apiService.adminSetTip(
      bearerToken(viewModel),
      AdminSetTipRequest(tipKey = tipKey, tipText = tipText)
  )
  viewModel.message.value = if (resp.ok) "文案已更新（客户端下次拉配置生效）" else resp.error ?: "修改失败"
  viewModel.extraBlocks.value = viewModel.apiService.adminTips(bearerToken(viewModel)).tips
}
