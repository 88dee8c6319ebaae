/*
 * Uploads the file off the main thread, sets its address as the group avatar, refreshes the group
 * and returns the address. Any failed step yields null instead.
 */
package app.sync

import com.sybeto.app.data.api.GroupAvatarRequest
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 群头像上传：上传文件后设为群头像，成功时返回文件地址。 */
class GroupFileUploader(
    private val repo: ChatRepository,
    private val file: File,
    private val groupId: Int
) {
    suspend fun upload(): String? {
        val url = withContext(Dispatchers.IO) { repo.uploadFile(file) } ?: return null
        val resp = repo.safeApiCall { repo.apiService.groupAvatar(GroupAvatarRequest(groupId, url)) }
            ?: return null
        if (!resp.ok) return null
        repo.refreshGroup(groupId)
        return url
    }
}
