package app.group.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.session.SessionStore
import app.sync.ChatRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class GroupChatViewModel(app: Application) : AndroidViewModel(app) {
    val repository = ChatRepository.instance(app)
    private val settings = SessionStore.instance(app)
    /**
     * Every loader reads this group id when invoked, so set it before running one.
     */
    var currentPage = 0
    private var job: Job? = null

    private val mutableGroups = MutableStateFlow<List<GroupSummary>?>(null)
    val groups = mutableGroups.asStateFlow()

    private val mutableMembers = MutableStateFlow<List<GroupMember>>(emptyList())
    val members = mutableMembers.asStateFlow()

    /**
     * Collection continues for five seconds after the last subscriber leaves, so brief gaps such
     * as rotation don't restart it.
     */
    val friendRows = repository.friendDao.observeFriendRows()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * Public so the loaders can post error text; the UI observes search.
     */
    val mutableSearch = MutableStateFlow<String?>(null)
    val search = mutableSearch.asStateFlow()

    override fun onCleared() {
        job?.cancel()
    }

    // Runs a group action and reports the given message when it does not succeed.
    fun runGroupAction(errorMessage: String, action: suspend () -> Boolean) {
        viewModelScope.launch {
            // An exception is treated as a false result.
            val ok = runCatching { action() }.getOrDefault(false)
            if (!ok) mutableSearch.value = errorMessage
        }
    }

}
