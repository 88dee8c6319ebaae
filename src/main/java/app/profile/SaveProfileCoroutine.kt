/*
 * Saves the edited profile fields through the repository, showing a progress text during the save
 * and a success or failure message after it.
 */
package app.profile

internal suspend fun saveProfile(
        viewModel: ProfileViewModel,
        nickname: String?,
        signature: String,
        gender: Int?,
        region: String,
        birthday: String,
) {
  viewModel.progressState.value = "正在保存…"
  try {
    val ok =
            viewModel.repository.updateUserProfile(
                    nickname = nickname,
                    signature = signature,
                    gender = gender,
                    region = region,
                    birthday = birthday,
            )
    viewModel.messageState.value = if (ok) "已保存" else "保存失败"
  } finally {
    viewModel.progressState.value = null
  }
}
