package admin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sybeto.app.data.api.AdminBlockDto
import com.sybeto.app.data.api.AdminGroupDto
import com.sybeto.app.data.api.AdminStatsDto
import com.sybeto.app.data.api.AdminTipDto
import com.sybeto.app.data.api.AdminUnblockRequest
import com.sybeto.app.data.api.AdminUserDto
import com.sybeto.app.data.api.ApiClient
import com.sybeto.app.data.api.ApiService
import com.sybeto.app.data.api.IdRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * State and actions of the admin panel. The action functions of this package write the mutable
 * flows; the screen reads the *State flows. The admin token lives only here (never in the session).
 */
class AdminViewModel : ViewModel() {
    val apiService: ApiService get() = ApiClient.service()
    var token: String? = null

    val processing = MutableStateFlow(false)
    val errorState = MutableStateFlow<String?>(null)
    /** True while logged in. */
    val tokenState = MutableStateFlow(false)
    val usernameState = MutableStateFlow("")
    val loadingState = MutableStateFlow(false)
    val message = MutableStateFlow<String?>(null)
    val stats = MutableStateFlow<AdminStatsDto?>(null)
    val users = MutableStateFlow<List<AdminUserDto>>(emptyList())
    val blocks = MutableStateFlow<List<AdminBlockDto>>(emptyList())
    /** The groups. */
    val extraUsers = MutableStateFlow<List<AdminGroupDto>>(emptyList())
    /** The tips (client copy texts). */
    val extraBlocks = MutableStateFlow<List<AdminTipDto>>(emptyList())

    val processingState: StateFlow<Boolean> = processing.asStateFlow()
    val messageState: StateFlow<String?> = message.asStateFlow()
    val statsState: StateFlow<AdminStatsDto?> = stats.asStateFlow()
    val usersState: StateFlow<List<AdminUserDto>> = users.asStateFlow()
    val blacklistState: StateFlow<List<AdminBlockDto>> = blocks.asStateFlow()
    val groupsState: StateFlow<List<AdminGroupDto>> = extraUsers.asStateFlow()
    val tipsState: StateFlow<List<AdminTipDto>> = extraBlocks.asStateFlow()

    /** Runs [block] with the spinner on; an error becomes the snackbar message. */
    fun launchAction(block: suspend () -> Unit) {
        viewModelScope.launch {
            processing.value = true
            try {
                block()
            } catch (e: Throwable) {
                message.value = e.message ?: "网络异常"
            } finally {
                processing.value = false
            }
        }
    }

    fun login(username: String, password: String, secret: String) {
        viewModelScope.launch { adminLoginFlow(this@AdminViewModel, username, password, secret) }
    }

    fun refresh() = launchAction { loadDashboardAction(this) }

    fun logout() {
        token = null
        tokenState.value = false
        usernameState.value = ""
        stats.value = null
        users.value = emptyList()
        blocks.value = emptyList()
        extraUsers.value = emptyList()
        extraBlocks.value = emptyList()
    }

    fun clearError() { errorState.value = null }

    fun clearMessage() { message.value = null }

    fun changeNickname(userId: Int, nickname: String) = launchAction { updateNicknameAction(this, userId, nickname) }

    fun resetPassword(userId: Int, password: String) = launchAction { resetPasswordAction(this, userId, password) }

    fun deleteUser(userId: Int) = launchAction {
        val resp = apiService.adminUserDelete(bearerToken(this), IdRequest(userId))
        message.value = if (resp.ok) "用户已删除" else resp.error ?: "删除失败"
        users.value = apiService.adminUsers(bearerToken(this)).users
    }

    fun deleteGroup(groupId: Int) = launchAction { deleteGroupAction(this, groupId) }

    suspend fun setTip(key: String, value: String) = setTipAction(this, key, value)

    fun editTip(key: String, value: String) = launchAction { setTip(key, value) }

    fun unbanAll() = launchAction { UnblockAction(this, 0, 0, true, null)() }

    /** Keeps the [keep] most recently active accounts (admins always stay) and deletes the rest. */
    fun cleanup(keep: Int) = launchAction {
        val resp = apiService.adminCleanup(bearerToken(this), mapOf("keep" to keep.toString()))
        message.value = if (resp.ok) "已清理 ${resp.removed} 个账号" else resp.error ?: "清理失败"
        users.value = apiService.adminUsers(bearerToken(this)).users
    }
}

/** The Authorization header value of the admin routes. */
fun bearerToken(viewModel: AdminViewModel): String = "Bearer ${viewModel.token.orEmpty()}"

/** The list routes take an empty JSON body. */
suspend fun ApiService.adminStats(auth: String) = adminStats(auth, emptyMap())
suspend fun ApiService.adminUsers(auth: String) = adminUsers(auth, emptyMap())
suspend fun ApiService.adminBlocks(auth: String) = adminBlocks(auth, emptyMap())
suspend fun ApiService.adminGroups(auth: String) = adminGroups(auth, emptyMap())
suspend fun ApiService.adminTips(auth: String) = adminTips(auth, emptyMap())

/** Unblocks [blockedId] for [userId], or every block when [all] (the ids are then ignored). */
class UnblockAction(
    private val viewModel: AdminViewModel,
    private val userId: Int,
    private val blockedId: Int,
    private val all: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val resp = viewModel.apiService.adminUnblock(bearerToken(viewModel), AdminUnblockRequest(userId, blockedId, all))
        viewModel.message.value = if (resp.ok) "已解除拉黑" else resp.error ?: "操作失败"
        viewModel.blocks.value = viewModel.apiService.adminBlocks(bearerToken(viewModel)).blocks
    }
}

/** A user row's chip: kind 0 sets or clears admin, kind 1 deletes the user. */
class AdminUserAction(private val viewModel: AdminViewModel, private val user: AdminUserDto, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 0) viewModel.launchAction { setAdminRoleAction(viewModel, user.id, user.is_admin != 1) }
        else viewModel.deleteUser(user.id)
    }
}

/** A user row's chip that opens an edit dialog: puts the user into [target] (kind 0 nickname, 1 password). */
class AdminFieldAction(private val user: AdminUserDto, private val target: androidx.compose.runtime.MutableState<Any?>, @Suppress("unused") private val kind: Int) : () -> Unit {
    override fun invoke() {
        target.value = user
    }
}

// The names the panel reads for the DTO fields.
val AdminStatsDto.userCount get() = users
val AdminStatsDto.adminCount get() = admins
val AdminStatsDto.activeToday get() = online_today
val AdminStatsDto.messageCount get() = messages
val AdminStatsDto.friendCount get() = friends
val AdminStatsDto.blockCount get() = blocks
val AdminStatsDto.groupCount get() = groups
val AdminStatsDto.groupMessageCount get() = group_msgs
val AdminStatsDto.favoriteCount get() = favorites
val AdminStatsDto.mediaCount get() = media
val AdminStatsDto.totalBytes get() = media_bytes
val AdminStatsDto.uploadBytes get() = traffic_up
val AdminStatsDto.downloadBytes get() = traffic_down
val AdminStatsDto.phpVersion get() = php
val AdminStatsDto.serverTime get() = server_time
val AdminUserDto.isAdmin get() = is_admin == 1
val AdminGroupDto.groupId get() = id
val AdminGroupDto.memberCount get() = member_count
val AdminGroupDto.creatorId get() = owner_id
