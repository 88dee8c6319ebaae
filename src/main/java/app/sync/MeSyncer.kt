/*
 * Fetches my profile once. On success it writes the profile, then the settings, then the traffic
 * values into RemoteConfig, and returns true.
 */
package app.sync

import app.session.RemoteConfig
import com.sybeto.app.data.api.executeRequest

/** auth/me: stores my profile, settings and traffic from the server. */
class MeSyncer(private val repository: ChatRepository) {
    suspend operator fun invoke(): Boolean {
        val me = executeRequest { repository.apiService.me(emptyMap()) }
        // A reply that is not ok returns false before anything is stored.
        if (!me.ok) return false
        val u = me.user
        repository.sessionStore.updateProfile(u.nickname, u.avatar, u.signature, u.gender, u.birthday, u.region)
        repository.sessionStore.updateSettings(me.settings.dnd, me.settings.notify_preview, me.settings.poll_interval)
        RemoteConfig.traffic.value = me.traffic
        RemoteConfig.trafficTips.value = me.tips
        return true
    }
}
