/*
 * Copies a picked image into the cache, then uploads it as the current group's avatar. Both the
 * copy and the upload run on the IO dispatcher. A copy that returns null sets 读取图片失败 and stops. An
 * upload that throws or returns null sets 群头像更新失败.
 */
package app.group.ui

import android.app.Application
import android.net.Uri
import app.chat.ui2.copyUriIntoDirectory
import java.io.File
import app.sync.GroupFileUploader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun UpdateGroupAvatar(viewModel: GroupChatViewModel, uri: Uri) {
    val file = withContext(Dispatchers.IO) {
        CopyUriToCacheJob(viewModel, uri)
    }
    if (file == null) {
        viewModel.mutableError.value = "读取图片失败"
        return
    }
    runCatching {
        val repository = viewModel.repository
        val groupId = viewModel.currentPage
        withContext(Dispatchers.IO) { GroupFileUploader(repository, file, groupId).upload() }
    }.getOrNull() ?: run { viewModel.mutableError.value = "群头像更新失败" }
}

// Copies the picked image into the cache's media folder; null when it can't be read.
internal fun CopyUriToCacheJob(viewModel: GroupChatViewModel, uri: Uri): File? {
    val app = viewModel.getApplication<Application>()
    // Creates media_tmp under cacheDir when it is missing, before the copy writes into it.
    val dir = File(app.cacheDir, "media_tmp").apply { if (!isDirectory) mkdirs() }
    return app.copyUriIntoDirectory(uri, dir)
}
