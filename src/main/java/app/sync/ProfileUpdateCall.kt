/*
 * Sends a settings-update request built from the given profile fields. On success it copies the
 * profile the server returns into the session store. A thrown failure or a response whose ok flag
 * is false yields false, and it returns true only after the local store has been updated.
 */
package app.sync

import com.sybeto.app.data.api.ApiCall
import com.sybeto.app.data.api.SettingsUpdateRequest
import kotlinx.coroutines.CoroutineScope

class ProfileUpdateCall(
    private val repository: ChatRepository,
    private val nickname: String?,
    private val avatarUrl: String?,
    private val signature: String?,
    private val gender: Int?,
    private val city: String?,
    private val intro: String?,
) {
    suspend operator fun invoke(scope: CoroutineScope): Boolean {
        // runCatching turns any exception from the request into a null result, so this single
        // early return covers network and parsing failures alike.
        val result = runCatching {
            ApiCall.executeRequest {
                repository.apiService.settingsUpdate(
                    SettingsUpdateRequest(
                        nickname = nickname,
                        signature = signature,
                        birthday = intro,
                        gender = gender,
                        region = city,
                        avatar = avatarUrl,
                    )
                )
            }
        }.getOrNull() ?: return false
        if (!result.ok) return false
        // The profile the server sends back is what gets stored locally, not the values that were
        // submitted.
        result.profile.let { profile ->
            repository.sessionStore.updateProfile(
                nickname = profile.nickname,
                avatar = profile.avatar,
                signature = profile.signature,
                gender = profile.gender,
                birthday = profile.birthday,
                region = profile.region,
            )
        }
        return true
    }
}
