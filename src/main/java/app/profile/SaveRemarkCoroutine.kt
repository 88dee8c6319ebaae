/*
 * Saves a friend remark on the IO dispatcher, then updates the cached user and reports the result.
 */
package app.profile

import app.sync.FriendRemarkSync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveRemark(viewModel: ProfileViewModel, userId: Int, remark: String) {
  val ok = withContext(Dispatchers.IO) { FriendRemarkSync(viewModel.repository, userId, remark)(this) }
  if (ok) {
    // Does nothing when no user is loaded yet.
    viewModel.userState.value = viewModel.userState.value?.copy(remark = remark)
    viewModel.messageState.value = if (remark.isNullOrBlank()) "已清除备注" else "备注已更新"
  } else {
    viewModel.messageState.value = "备注保存失败"
  }
}
