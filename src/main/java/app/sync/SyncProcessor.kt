/*
 * Runs one sync round by sending the saved cursors and version numbers with the wait limit, then
 * applying the reply locally. On success it advances cursors, pairs the server time with the
 * monotonic clock, marks recalled messages, stores new direct and group messages, and refreshes
 * lists when flagged. It returns the stored messages and the change flags. Failures return an
 * unsuccessful outcome before any stored state changes.
 */
package app.sync

import android.os.SystemClock
import clock.ServerClock as PollState
import app.network.ApiException
import com.sybeto.app.data.api.ApiCall
import com.sybeto.app.data.api.SyncRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SyncProcessor(private val repository: ChatRepository, private val limit: Int) {
    suspend operator fun invoke(scope: CoroutineScope): SyncOutcome {
        // Without a login no request is made, and the outcome carries only an error string.
        if (!repository.sessionStore.isLoggedIn()) return SyncOutcome(false, error = "未登录")
        val response = try {
            ApiCall.executeRequest {
                repository.apiService.sync(
                    SyncRequest(
                        friends_ver = repository.sessionStore.prefs.getInt("friends_ver", 0),
                        wait = limit,
                        cursor = repository.sessionStore.prefs.getLong("cursor", 0L),
                        updates_since = repository.sessionStore.prefs.getLong("updates_since", 0L),
                        group_cursor = repository.sessionStore.prefs.getLong("group_cursor", 0L),
                        groups_ver = repository.sessionStore.prefs.getInt("groups_ver", -1),
                    )
                )
            }
        } catch (e: ApiException) {
            // 401 means the session is no longer valid.
            if (e.httpStatus == 401) repository.onSessionExpired?.invoke()
            return SyncOutcome(false, error = e.errorMessage)
        } catch (e: Throwable) {
            return SyncOutcome(false, error = e.message)
        }
        if (!response.isOk) return SyncOutcome(false, error = response.error)
        // Cursors only move forward: a reply cursor of 40 against a stored 50 is ignored, so a
        // stale response cannot rewind the sync position.
        if (response.cursor > repository.sessionStore.prefs.getLong("cursor", 0L)) repository.sessionStore.setCursor(response.cursor)
        if (response.groupCursor > repository.sessionStore.prefs.getLong("group_cursor", 0L)) {
            repository.sessionStore.setGroupCursor(response.groupCursor)
        }
        // The server time becomes the next updates_since value, so a zero or negative time keeps
        // the previous one.
        if (response.serverTime > 0) repository.sessionStore.setUpdatesSince(response.serverTime)
        if (response.serverTime > 0) {
            // Server time (seconds) paired with the device's monotonic clock at the moment it was received.
            PollState.serverTimeMillis = response.serverTime * 1000
            PollState.elapsedAtSync = SystemClock.elapsedRealtime()
        }
        repository.sessionStore.prefs.edit().putLong("last_sync_at", System.currentTimeMillis()).apply()
        // The friends version is stored unconditionally, while a groups version of 0 is skipped,
        // which keeps the stored value; that value defaults to -1 when it has never been set.
        repository.sessionStore.setFriendsVersion(response.friendsVersion)
        if (response.groupsVersion != 0) repository.sessionStore.setGroupsVersion(response.groupsVersion)
        if (response.recalledIds.isNotEmpty()) repository.messageDao.markRecalledAll(response.recalledIds)
        if (response.groupRecalledIds.isNotEmpty()) repository.groupDao.markRecalledAll(response.groupRecalledIds)
        // mapNotNull keeps only the messages for which saveMessage returns a non-null value, and
        // these are what the outcome reports as newly stored.
        val newlyStored = response.messages.mapNotNull { repository.saveMessage(it, bumpUnread = true) }
        val newlyStoredGroup = response.groupMessages.mapNotNull { repository.saveGroupMessage(it, bumpUnread = true) }
        if (response.friendsChanged) withContext(Dispatchers.IO) { repository.refreshFriends() }
        if (response.groupsChanged) repository.refreshAll()
        return SyncOutcome(
            true, newlyStored, response.friendsChanged,
            newlyStoredGroup, response.groupsChanged,
        )
    }
}
