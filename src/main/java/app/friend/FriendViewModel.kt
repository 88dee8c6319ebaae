package app.friend

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.session.SessionStore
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
     * All three lists below come from this repository's DAOs. Each uses WhileSubscribed(5_000), so
     * the query keeps running for 5 s after the last collector leaves, and each shows an empty
     * list until its first emission.
     */
    private val container = ChatRepository.instance(app)

    /**
     * Called only for its side effect; the returned instance is discarded.
     */
    init { SessionStore.instance(app) }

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
    val _error = MutableStateFlow<String?>(null)
    /**
     * Left public so ErrorResetCoroutine can clear the message after showing it.
     */
    val error = _error.asStateFlow()

    private val _blocked = MutableStateFlow<Set<Int>>(emptySet())
    val blocked = _blocked.asStateFlow()

    /**
     * Public so rows can add ids directly. Being a set, adding an id that is already present
     * changes nothing.
     */
    val _selected = MutableStateFlow<Set<Int>>(emptySet())
    val selected = _selected.asStateFlow()
}
