package app.group.ui

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.session.SessionStore
import app.sync.ChatRepository
import com.sybeto.app.data.db.GroupEntity
import com.sybeto.app.data.db.GroupMemberEntity
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlin.coroutines.cancellation.CancellationException

class GroupChatViewModel(app: Application) : AndroidViewModel(app) {
    val repository = ChatRepository.getInstance(app)
    val settings = SessionStore.get(app)
    /**
     * Every loader reads this group id when invoked, so set it before running one.
     */
    var currentPage = 0
    private var job: Job? = null

    val mutableGroups = MutableStateFlow<GroupEntity?>(null)
    val groups = mutableGroups.asStateFlow()

    val mutableMembers = MutableStateFlow<List<GroupMemberEntity>>(emptyList())
    val members = mutableMembers.asStateFlow()

    /**
     * Collection continues for five seconds after the last subscriber leaves, so brief gaps such
     * as rotation don't restart it.
     */
    val friendRows = repository.friendDao.observeFriendRows()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * Public so the loaders can post error text; the UI observes error.
     */
    val mutableError = MutableStateFlow<String?>(null)
    val error = mutableError.asStateFlow()

    override fun onCleared() {
        job?.cancel()
    }

    // Runs a group action and reports the given message when it does not succeed.
    fun runGroupAction(errorMessage: String, action: suspend () -> Boolean) {
        viewModelScope.launch {
            // An exception other than cancellation is treated as a false result.
            val ok = try { action() } catch (e: CancellationException) { throw e } catch (_: Throwable) { false }
            if (!ok) mutableError.value = errorMessage
        }
    }

    /** The group-settings screen's names for the states above. */
    val group get() = groups
    val friends get() = friendRows

    /** Shows group [groupId]: its row and members from the database, refreshed from the server. */
    fun load(groupId: Int) {
        currentPage = groupId
        job?.cancel()
        job = viewModelScope.launch {
            launch { repository.groupDao.observeGroup(groupId).collect(GroupEntitySaver(this@GroupChatViewModel, 0)) }
            launch { repository.groupDao.observeMembers(groupId).collect(GroupEntitySaver(this@GroupChatViewModel, 1)) }
            runCatching { repository.refreshGroups() }
            runCatching { repository.refreshGroup(groupId) }
        }
    }

    fun clearError() {
        mutableError.value = null
    }

    // Runs a group action; a failure reports "<actionName> 失败，请稍后重试".
    fun runAction(actionName: String, block: suspend () -> Boolean) {
        viewModelScope.launch { GuardedActionJob(this@GroupChatViewModel, actionName, block)() }
    }

    fun invite(userIds: Set<Int>) = runAction("邀请成员") { InviteGroupMembers(this, userIds.toList()) }

    fun updateAvatar(uri: Uri?) {
        if (uri != null) viewModelScope.launch { UpdateGroupAvatar(this@GroupChatViewModel, uri) }
    }

    fun kick(userId: Int) = runAction("移出成员") { KickMemberTask(this, userId)() }

    /** role 1 makes an admin, 0 a plain member. */
    fun setRole(userId: Int, role: Int) = runAction("设置管理员") { SetMemberRoleTask(this, userId, role)() }

    fun transferOwner(userId: Int) = runAction("转让群主") { TransferOwnerTask(this, userId)() }

    fun leave(onLeft: () -> Unit) {
        viewModelScope.launch { GroupExitHandler(this@GroupChatViewModel, onLeft)() }
    }

    fun dissolve(onLeft: () -> Unit) {
        viewModelScope.launch { DissolveGroup(onLeft, this@GroupChatViewModel) }
    }

    fun clearHistory() {
        viewModelScope.launch { RefreshGroupData(this@GroupChatViewModel) }
    }

}
