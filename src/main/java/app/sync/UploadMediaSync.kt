/*
 * Uploads one file and returns the server's media URL. It returns null when the upload throws,
 * returns null, is rejected or gives a blank URL. Because the class implements the suspend
 * function type, an instance can be passed wherever such a callback is expected.
 */
package app.sync

import app.media.uploadFile
import com.sybeto.app.data.api.executeRequest
import kotlinx.coroutines.CoroutineScope
import java.io.File

class UploadMediaSync(private val repository: ChatRepository, private val file: File) : suspend (CoroutineScope) -> String? {
    override suspend operator fun invoke(scope: CoroutineScope): String? {
        val response = runCatching {
            executeRequest {
                // Uploads the file as an "image" through the shared upload helper.
                uploadFile(repository.apiService, "image", file, null, 0, 0, 0, null, null)
            }
        }.getOrNull() ?: return null
        if (response.ok && response.media.url.isNotBlank()) {
            return response.media.url
        }
        return null
    }
}
