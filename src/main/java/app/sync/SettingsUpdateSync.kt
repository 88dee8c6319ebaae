/*
 * Pushes settings changes to the server and writes the same three values into the session store
 * only once the server answers ok, so the local settings never get ahead of the server. Any
 * failure returns false.
 */
package app.sync

import com.sybeto.app.data.api.SettingsUpdateRequest
import com.sybeto.app.data.api.executeRequest
import kotlinx.coroutines.CoroutineScope

class SettingsUpdateSync(
    private val repository: ChatRepository,
    private val notificationsEnabled: Boolean?,
    private val readReceiptsEnabled: Boolean?,
    private val retentionDays: Int?,
) {
    suspend operator fun invoke(scope: CoroutineScope): Boolean {
        // Each nullable value goes into the request as given, null included.
        val response = runCatching {
            executeRequest {
                repository.apiService.settingsUpdate(
                    SettingsUpdateRequest(
                        dnd = notificationsEnabled,
                        notify_preview = readReceiptsEnabled,
                        poll_interval = retentionDays,
                    )
                )
            }
        }.getOrNull() ?: return false
        if (!response.ok) {
            return false
        }
        repository.sessionStore.updateSettings(notificationsEnabled, readReceiptsEnabled, retentionDays)
        return true
    }
}
