/*
 * Holds configuration sent by the server as process-wide state. The config version and the
 * key-to-text tips map are restored from SharedPreferences by init, while traffic settings and
 * traffic tips live only in memory. SyncConfig and SyncTraffic write the mutable flows, and
 * readers observe the read-only state views. localize resolves display text from whatever tips are
 * current.
 */
package app.session

import android.content.Context
import android.content.SharedPreferences

import com.sybeto.app.data.api.TrafficDto
import com.sybeto.app.data.api.TrafficTipsDto

import com.sybeto.app.util.MainMenuStrings

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/** 远程配置：版本号与提示文案（持久化于 SharedPreferences），以及流量配置。 */
object RemoteConfig {
    private const val SP = "sybeto_remote"

    /** 持久化偏好：配置版本号 + 提示词（键→文案）。 */
    var prefs: SharedPreferences? = null

    var version: Long = -1
    val tips = MutableStateFlow<Map<String, String>>(emptyMap())

    val tipsState = tips.asStateFlow()

    // 流量配置与流量提示（由 SyncTraffic 填充）。
    val traffic = MutableStateFlow(TrafficDto())
    val trafficState = traffic.asStateFlow()
    val trafficTips = MutableStateFlow(TrafficTipsDto())
    val trafficTipsState = trafficTips.asStateFlow()

    /** 取 key 的文案；有占位符则把 {name} 替为入参。无对应文案时回退预置，再无则用 key 本身。 */
    fun localize(key: String, vararg args: Pair<String, String>): String {
        // 优先取服务端下发；无则回退预置
        val text = tips.value[key]
            ?: MainMenuStrings[key]
        // A key found in neither table falls back to itself; each {name} placeholder is then
        // replaced in argument order, e.g. text "Hi {name}" with "name" to "Bob" gives "Hi Bob".
        var s = text ?: key
        for (p in args) {
            s = s.replace("{${p.first}}", p.second)
        }
        return s
    }

    fun init(context: Context) {
        // Only the first call loads; later calls return without rereading stored tips, so prefs
        // being non-null marks RemoteConfig as initialised.
        if (prefs != null) return
        val sp = context.applicationContext.getSharedPreferences(SP, Context.MODE_PRIVATE)
        prefs = sp
        // Stays -1 until a version has been saved, and this value is what SyncConfig sends.
        version = sp.getLong("version", -1)
        val saved = sp.getString("tips", null)
        val map: Map<String, String> = if (saved.isNullOrEmpty()) emptyMap() else HashMap<String, String>().also { m ->
            saved.split('\u0001').forEach { entry ->
                if (entry.isEmpty()) return@forEach
                val sep = entry.indexOf('\u0002')
                // Entries with no separator or an empty key are skipped rather than failing the
                // load.
                if (sep <= 0) return@forEach
                m[entry.substring(0, sep)] = entry.substring(sep + 1)
            }
        }
        this.tips.value = map
    }

}
