/*
 * Exposes the friend screen's data as StateFlows read from repository DAOs, plus mutable error,
 * blocked and selection state that composables write directly. load() starts sync and then runs
 * InitFriendListAction on this view model.
 */
package app.friend

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.session.SessionStore
import app.sync2.SyncLauncher
import kotlinx.coroutines.launch
import app.sync.ChatRepository
import com.sybeto.app.data.db.FriendRow
import com.sybeto.app.data.db.GroupRow
import com.sybeto.app.data.db.UserEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn

class FriendViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Each DAO flow below becomes a StateFlow that starts as an empty list and keeps its upstream
     * for 5 seconds after the last collector leaves.
     */
    val container = ChatRepository.getInstance(app)

    /**
     * The returned value is discarded; the call runs when the view model is built.
     */
    init { SessionStore.get(app) }

    // 好友会话行
    val friends: StateFlow<List<FriendRow>> = container.friendDao
        .observeFriendRows()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    // 全体用户列表
    val users: StateFlow<List<UserEntity>> =
        container.userDao.observeAll()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    // 群聊会话行
    val groups: StateFlow<List<GroupRow>> =
        container.groupDao.observeGroupRows()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    // 错误信息
    val errorFlow = MutableStateFlow<String?>(null)
    val error = errorFlow.asStateFlow()

    val blockedIds = MutableStateFlow<Set<Int>>(emptySet())
    val blocked = blockedIds.asStateFlow()

    /**
     * Public and mutable: UserItemContent adds ids to it directly.
     */
    val _selected = MutableStateFlow<Set<Int>>(emptySet())
    val selected = _selected.asStateFlow()

    /**
     * Starts the background sync, then loads users, the blocked list, friends and groups.
     */
    fun load() {
        viewModelScope.launch {
            SyncLauncher.start(getApplication())
            // This child coroutine starts only after SyncLauncher.start returns.
            launch { InitFriendListAction(this@FriendViewModel).invoke() }
        }
    }
}
