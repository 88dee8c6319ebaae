/*
 * Uploads a new avatar: copies the picked image into a cache folder, compresses it, uploads the
 * result, then stores the returned value as the profile avatar. Any failure, including the error
 * calls, ends up as the message text.
 */
package app.profile

import android.app.Application
import android.net.Uri
import java.io.File
import app.chat.ui2.copyUriIntoDirectory
import app.media2.ImageCompressor
import app.sync.UploadMediaSync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun uploadAvatar(viewModel: ProfileViewModel, avatarUri: Uri) {
  viewModel.progressState.value = "正在上传头像…"
  // Collects every file made along the way, so the finally block deletes them whether the upload
  // succeeds or not.
  val tempFiles = mutableListOf<File>()
  try {
    val mediaTmpDir =
        viewModel.getApplication<Application>().cacheDir.resolve("media_tmp").also {
          // Creates the folder only if it is missing.
          if (it.isDirectory) Unit else it.mkdirs()
        }
    val selectedFile =
        viewModel.getApplication<Application>().copyUriIntoDirectory(avatarUri, mediaTmpDir)
            ?: error("无法读取所选图片")
    tempFiles += selectedFile
    val compressed =
        withContext(Dispatchers.IO) { ImageCompressor(selectedFile, viewModel.getApplication()).compress() }
    tempFiles += listOfNotNull(compressed.file, compressed.thumb)
    val uploaded =
        withContext(Dispatchers.IO) { UploadMediaSync(viewModel.repository, compressed.file)(this) }
            ?: error("头像上传失败")
    val ok = viewModel.repository.updateUserProfile(avatar = uploaded)
    viewModel.messageState.value = if (ok) "头像已更新" else "头像保存失败"
  } catch (t: Throwable) {
    viewModel.messageState.value = t.message ?: "头像上传失败"
  } finally {
    tempFiles.forEach { it.delete() }
    viewModel.progressState.value = null
  }
}
