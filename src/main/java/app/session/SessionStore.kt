/*
 * Keeps the login token, profile, notification settings and sync positions in one
 * SharedPreferences file, and mirrors profile and settings into state flows for observers.
 * Mutating methods write prefs with apply and then publish a new snapshot, so the flows and the
 * stored values move together. The token and sync positions are read straight from prefs on each
 * access. The companion accessors hand out one shared instance.
 */
package app.session

import android.content.Context
import android.content.SharedPreferences

import com.sybeto.app.data.api.UserDto

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class SessionStore(context: Context) {
    companion object {
        @Volatile var instance: SessionStore? = null

        /**
         * Double-checked locking: the volatile read skips the lock once set, and the second check
         * inside synchronized stops two threads from each building a store. The first caller's
         * context is used only to reach the application context and is not kept.
         */
        fun get(context: Context): SessionStore =
            instance ?: synchronized(this) {
                instance ?: SessionStore(context).also { instance = it }
            }

        // The same store under the names its callers use.
        fun instance(context: Context): SessionStore = get(context)
        @JvmStatic fun getInstance(context: Context): SessionStore = get(context)
        fun forContext(context: Context): SessionStore = get(context)
    }

    val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences("sybeto_session", Context.MODE_PRIVATE)

    /**
     * The initial snapshot comes from stored values; logged in needs both a non-blank token and a
     * uid above 0.
     */
    private val authFlow = MutableStateFlow(
        AuthState(
            loggedIn = !prefs.getString("token", null).isNullOrBlank() && prefs.getInt("uid", 0) > 0,
            userId = prefs.getInt("uid", 0),
            username = prefs.getString("username", "") ?: "",
            nickname = prefs.getString("nickname", "") ?: "",
            avatar = prefs.getString("avatar", "") ?: "",
            signature = prefs.getString("signature", "") ?: "",
            gender = prefs.getInt("gender", 0),
            birthday = prefs.getString("birthday", "") ?: "",
            region = prefs.getString("region", "") ?: "",
        )
    )
    val authState = authFlow.asStateFlow()

    /**
     * Reads prefs directly on each call instead of the authState snapshot.
     */
    fun isLoggedIn(): Boolean = !prefs.getString("token", null).isNullOrBlank() && getUserId() > 0
    fun getUserId(): Int = prefs.getInt("uid", 0)

    /**
     * These JVM names avoid clashing with the isLoggedIn() and getUserId() functions, whose
     * signatures the default getters would repeat.
     */
    @get:JvmName("loggedIn") val isLoggedIn: Boolean get() = isLoggedIn()
    @get:JvmName("userIdValue") val userId: Int get() = getUserId()
    val profile get() = authState

    // Sync positions as properties; syncFlags = friends_ver, syncStamp = updates_since,
    // syncIndex = groups_ver (-1 = none yet).
    var cursor: Long
        /**
         * The renamed accessors keep the property setter from clashing with setCursor, which it
         * delegates to; groupCursor does the same with setGroupCursor.
         */
        @JvmName("cursorValue") get() = prefs.getLong("cursor", 0L)
        @JvmName("cursorUpdate") set(value) = setCursor(value)
    var groupCursor: Long
        @JvmName("groupCursorValue") get() = prefs.getLong("group_cursor", 0L)
        @JvmName("groupCursorUpdate") set(value) = setGroupCursor(value)
    var syncFlags: Int
        get() = prefs.getInt("friends_ver", 0)
        set(value) = setFriendsVersion(value)
    /**
     * Unlike setUpdatesSince, this setter stores the value without rewinding it.
     */
    var syncStamp: Long
        get() = prefs.getLong("updates_since", 0L)
        set(value) { prefs.edit().putLong("updates_since", value).apply() }
    var syncIndex: Int
        get() = prefs.getInt("groups_ver", -1)
        set(value) = setGroupsVersion(value)

    /**
     * Writes the token and every profile field, then publishes a logged-in snapshot built from the
     * same UserDto.
     */
    fun saveLogin(token: String, user: UserDto) {
        prefs.edit()
            .putString("token", token)
            .putInt("uid", user.id)
            .putString("username", user.username)
            .putString("nickname", user.nickname)
            .putString("avatar", user.avatar)
            .putString("signature", user.signature)
            .putInt("gender", user.gender)
            .putString("birthday", user.birthday)
            .putString("region", user.region)
            .apply()
        authFlow.value = AuthState(
            loggedIn = true,
            userId = user.id,
            username = user.username,
            nickname = user.nickname,
            avatar = user.avatar,
            signature = user.signature,
            gender = user.gender, birthday = user.birthday, region = user.region,
        )
    }

    // 参数依次为：轮询间隔、免打扰、通知预览
    private val settingsFlow = MutableStateFlow(
        NotificationFlags(
            prefs.getInt("poll_interval", 1500),
            prefs.getBoolean("dnd", false),
            prefs.getBoolean("notify_preview", true),
        )
    )
    val settingsState = settingsFlow.asStateFlow()

    fun setFriendsVersion(value: Int) { prefs.edit().putInt("friends_ver", value).apply() }
    fun setGroupsVersion(value: Int) { prefs.edit().putInt("groups_ver", value).apply() }
    fun setCursor(value: Long) { prefs.edit().putLong("cursor", value).apply() }
    fun setGroupCursor(value: Long) { prefs.edit().putLong("group_cursor", value).apply() }

    fun setUpdatesSince(value: Long) {
        // 游标回退 1（不低于 0）
        val rewind = if (value > 1) value - 1 else 0L
        prefs.edit().putLong("updates_since", rewind).apply()
    }

    /**
     * A null argument leaves that setting as it is stored.
     */
    fun updateSettings(dnd: Boolean?, notifyPreview: Boolean?, pollMs: Int?) {
        val e = prefs.edit()
        dnd?.let { e.putBoolean("dnd", it) }
        notifyPreview?.let { e.putBoolean("notify_preview", it) }
        pollMs?.let { e.putInt("poll_interval", it) }
        e.apply()
        // apply updates the in-memory prefs at once, so rereading here merges the new values with
        // untouched ones, using the same defaults as the initial snapshot.
        settingsFlow.value = NotificationFlags(
            prefs.getInt("poll_interval", 1500),
            prefs.getBoolean("dnd", false),
            prefs.getBoolean("notify_preview", true),
        )
    }

    /**
     * Wipes every key in the file, including the token, cursors and sync versions, then resets
     * both flows to the same defaults the getters use.
     */
    fun clear() {
        prefs.edit().clear().apply()
        authFlow.value = AuthState(false, 0, "", "", "", "", 0, "", "")
        settingsFlow.value = NotificationFlags(1500, false, true)
    }

    /** 把资料修改写回 SharedPreferences 与 [AuthState]；为 null 的字段保持不变。 */
    fun updateProfile(
        nickname: String?, avatar: String?, signature: String?,
        gender: Int?, birthday: String?, region: String?,
    ) {
        val e = prefs.edit()
        nickname?.let { e.putString("nickname", it) }
        avatar?.let { e.putString("avatar", it) }
        signature?.let { e.putString("signature", it) }
        gender?.let { e.putInt("gender", it) }
        birthday?.let { e.putString("birthday", it) }
        region?.let { e.putString("region", it) }
        e.apply()
        // A null argument keeps the current snapshot field, matching the prefs writes above.
        val cur = authFlow.value
        authFlow.value = cur.copy(
            nickname = nickname ?: cur.nickname,
            avatar = avatar ?: cur.avatar,
            signature = signature ?: cur.signature,
            gender = gender ?: cur.gender,
            birthday = birthday ?: cur.birthday,
            region = region ?: cur.region,
        )
    }
}
