// Stand-in for the chat app's server, which is not available: the in-memory data (accounts, tokens,
// friends, blocks, 1:1 and group messages, groups, favourites, settings, traffic, tips) and the logic
// behind the user routes of api/index.php?r=<route>. Everything runs under one lock.
package stubs

import kotlinx.serialization.json.*
import okhttp3.WebSocket
import java.security.SecureRandom
import java.time.LocalDate
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal class Fail(msg: String, val code: String = "error", val status: Int = 200) : RuntimeException(msg)
internal fun fail(msg: String, code: String = "error", status: Int = 200): Nothing = throw Fail(msg, code, status)
internal fun now() = System.currentTimeMillis() / 1000
internal fun today() = LocalDate.now().toString()

/** Any Kotlin value (maps, lists, primitives, JsonElement) to JSON; null map values are left out. */
internal fun j(v: Any?): JsonElement = when (v) {
    null -> JsonNull
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Map<*, *> -> JsonObject(v.entries.filter { it.value != null }.associate { it.key.toString() to j(it.value) })
    is Iterable<*> -> JsonArray(v.map { j(it) })
    else -> JsonPrimitive(v.toString())
}
internal fun obj(vararg p: Pair<String, Any?>) = j(linkedMapOf(*p)) as JsonObject

/** Lenient request reader: absent keys are defaults, numbers may come as strings and back. */
internal class Body(val o: JsonObject) {
    private fun p(k: String) = (o[k] as? JsonPrimitive)?.takeIf { it !is JsonNull }
    fun has(k: String) = p(k) != null
    fun strOrNull(k: String) = p(k)?.content
    fun str(k: String, d: String = "") = p(k)?.content ?: d
    fun long(k: String, d: Long = 0) = p(k)?.let { it.longOrNull ?: it.doubleOrNull?.toLong() ?: it.content.trim().toLongOrNull() } ?: d
    fun int(k: String, d: Int = 0) = long(k, d.toLong()).toInt()
    fun bool(k: String, d: Boolean = false) = p(k)?.let { it.booleanOrNull ?: (it.content.trim() == "1") } ?: d
    fun ints(k: String): List<Int> = when (val e = o[k]) {
        is JsonArray -> e.mapNotNull { (it as? JsonPrimitive)?.content?.trim()?.toIntOrNull() }
        is JsonPrimitive -> e.content.split(',').mapNotNull { it.trim().toIntOrNull() }
        else -> emptyList()
    }
}

internal class User(val id: Int, var username: String, var password: String, var nickname: String) {
    var avatar = ""; var signature = ""; var gender = 0; var birthday = ""; var region = ""
    var isAdmin = false; val createdAt = now(); var lastSeen = 0L
    var dnd = false; var notifyPreview = true; var pollInterval = 1500
    var friendsVer = 0; var groupsVer = 0; var pulse = 0L
    val devices = LinkedHashMap<String, String>() // device key -> token, oldest first
}
internal class Msg(val id: Long, val gid: Int, val from: Int, val to: Int, val cid: String, val type: String, val text: String?,
                   val url: String?, val thumb: String?, val size: Int, val dur: Int, val w: Int, val h: Int,
                   val quoteId: Long, val mentions: List<Int>, val ts: Long = now()) { var recalledAt = 0L }
internal class Member(val uid: Int, var role: Int, val since: Long, var nick: String = "", var read: Long = 0)
internal class Group(val id: Int, var name: String, var owner: Int) {
    var avatar = ""; var notice = ""; val createdAt = now(); val members = LinkedHashMap<Int, Member>()
}
internal class Fav(val id: Long, val kind: String, val text: String?, val url: String?, val thumb: String?,
                   val size: Int, val dur: Int, val w: Int, val h: Int, val ts: Long = now())
internal class Media(val bytes: ByteArray, val type: String, val original: String, val owner: Int, val at: Long = now())

internal const val OWNER = 2
internal const val ADMIN = 1
private val SEND_TYPES = setOf("text", "image", "file", "poke", "audio", "video")
private val MEDIA_TYPES = setOf("image", "file", "audio", "video")
private const val FAV_MAX = 10L * 1024 * 1024

internal class ChatState {
    val lock = ReentrantLock()
    private val changed = lock.newCondition()
    @Volatile var closed = false
    val rnd = SecureRandom()
    val users = LinkedHashMap<Int, User>()
    val tokens = HashMap<String, Int>()
    val adminTokens = HashMap<String, Int>()
    val friends = HashMap<Int, MutableSet<Int>>()
    val remarks = HashMap<Pair<Int, Int>, String>()
    val blocks = LinkedHashMap<Pair<Int, Int>, Long>()   // (blocker, blocked) -> since
    private val dmRead = HashMap<Pair<Int, Int>, Long>()  // (me, peer) -> last read id
    val dms = ArrayList<Msg>(); val gms = ArrayList<Msg>()
    private val dmById = HashMap<Long, Msg>(); private val gmById = HashMap<Long, Msg>()
    private val recalls = ArrayList<Msg>()
    private val dedup = HashMap<String, Msg>()
    val groups = LinkedHashMap<Int, Group>()
    val favs = HashMap<Int, MutableList<Fav>>()
    val media = LinkedHashMap<String, Media>()
    val traffic = HashMap<Pair<Int, String>, LongArray>()
    val tips = sortedMapOf(
        "welcome" to ("欢迎加入，{name}！" to now()),
        "chat_empty" to ("还没有聊天，去添加好友吧" to now()),
        "recall_self" to ("你撤回了一条消息" to now()),
        "recall_other" to ("对方撤回了一条消息" to now()),
        "upload_limit" to ("单个文件不能超过 50 MB" to now()),
        "traffic_rule" to ("每日流量 100 MB，用完后限速 48 KB/s，次日恢复" to now()),
    )
    var tipsVersion = 1L
    val sockets = HashMap<Int, MutableMap<WebSocket, String>>() // user -> (socket -> token)
    val rooms = HashMap<String, Room>(); val playerRoom = HashMap<Int, Room>()
    private var userSeq = 10000; private var dmSeq = 0L; private var gmSeq = 0L; private var groupSeq = 0
    private var favSeq = 0L; private var verSeq = 0
    val trafficLimit: Long = java.lang.Long.getLong("stub.traffic.limit", 100L * 1024 * 1024)

    fun hex(bytes: Int) = ByteArray(bytes).also { rnd.nextBytes(it) }.joinToString("") { "%02x".format(it) }
    fun nextVer() = ++verSeq
    fun uidOf(token: String?): Int? = lock.withLock { token?.let { tokens[it] } }
    fun user(id: Int) = users[id] ?: fail("用户不存在", "not_found")
    fun close() = lock.withLock { closed = true; changed.signalAll() }

    /** Wakes long-polls and sends a wake-up frame to the users' sockets. */
    fun touch(ids: Collection<Int>, kind: String) {
        val frame = obj("t" to "msg", "kind" to kind, "server_time" to now()).toString()
        for (id in ids.toSet()) {
            users[id]?.let { it.pulse++ }
            sockets[id]?.keys?.forEach { runCatching { it.send(frame) } }
        }
        changed.signalAll()
    }
    fun bumpFriends(vararg ids: Int) { ids.forEach { users[it]?.friendsVer = nextVer() }; touch(ids.toList(), "friends") }

    // ---- accounts ----
    fun createUser(username: String, password: String, nickname: String): Int = lock.withLock {
        val name = username.trim()
        if (!Regex("[A-Za-z0-9_.@-]{3,32}").matches(name)) fail("用户名需为 3-32 位字母、数字或下划线", "bad_username")
        if (password.length < 6) fail("密码至少 6 位", "bad_password")
        if (users.values.any { it.username.equals(name, true) }) fail("用户名已被注册", "username_taken")
        val u = User(++userSeq, name, password, nickname.trim().ifBlank { name }.take(32))
        u.friendsVer = nextVer(); u.groupsVer = nextVer(); users[u.id] = u; u.id
    }
    fun issue(u: User, device: String): String {
        val t = hex(16)
        u.devices.remove(device)?.let { revoke(it) }
        while (u.devices.size >= 3) u.devices.entries.first().let { u.devices.remove(it.key); revoke(it.value) }
        u.devices[device] = t; tokens[t] = u.id; return t
    }
    fun revoke(token: String) {
        val uid = tokens.remove(token) ?: return
        users[uid]?.devices?.values?.remove(token)
        sockets[uid]?.entries?.filter { it.value == token }?.forEach { runCatching { it.key.close(4001, "logout") } }
    }
    fun tokenFor(username: String): String = lock.withLock {
        val u = users.values.firstOrNull { it.username == username } ?: fail("用户不存在", "not_found")
        u.devices.values.lastOrNull() ?: issue(u, "helper-" + hex(4))
    }
    private fun auth(u: User, b: Body, welcome: String?) = obj(
        "token" to issue(u, b.str("device_id").ifBlank { "anon-" + hex(6) }), "user" to userDto(u, u.id),
        "welcome" to welcome, "device" to obj("used" to u.devices.size, "max" to 3))

    fun call(route: String, token: String?, b: Body, host: String): JsonObject = lock.withLock {
        when (route) {
            "config/get" -> {
                val cur = b.long("version", -1) == tipsVersion
                obj("changed" to !cur, "version" to tipsVersion, "tips" to if (cur) null else tips.mapValues { it.value.first }, "server_time" to now())
            }
            "auth/register" -> {
                val id = createUser(b.str("username"), b.str("password"), b.str("nickname"))
                val u = users[id]!!
                auth(u, b, tips["welcome"]?.first?.replace("{name}", u.nickname))
            }
            "auth/login" -> {
                val u = users.values.firstOrNull { it.username.equals(b.str("username").trim(), true) && it.password == b.str("password") }
                    ?: fail("用户名或密码错误", "bad_credentials")
                u.lastSeen = now(); auth(u, b, null)
            }
            "auth/reset" -> {
                val u = users.values.firstOrNull { it.username.equals(b.str("username").trim(), true) && it.nickname == b.str("nickname").trim() }
                    ?: fail("用户名与昵称不匹配", "mismatch")
                if (b.str("password").length < 6) fail("密码至少 6 位", "bad_password")
                u.password = b.str("password"); u.devices.values.toList().forEach { revoke(it) }; obj()
            }
            "admin/login" -> adminLogin(b)
            else -> if (route.startsWith("admin/")) adminRoute(route, token, b) else {
                val u = token?.let { tokens[it] }?.let { users[it] } ?: fail("登录已失效，请重新登录", "unauthorized", 401)
                u.lastSeen = now()
                userRoute(route, u, token, b, host)
            }
        }
    }

    // ---- DTOs ----
    fun isFriend(a: Int, b: Int) = friends[a]?.contains(b) == true
    private fun display(me: Int, u: User) = remarks[me to u.id]?.takeIf { it.isNotBlank() } ?: u.nickname
    fun userDto(u: User, me: Int) = obj("id" to u.id, "username" to u.username, "nickname" to u.nickname, "avatar" to u.avatar,
        "signature" to u.signature, "gender" to u.gender, "birthday" to u.birthday, "region" to u.region,
        "is_friend" to isFriend(me, u.id), "is_self" to (me == u.id), "remark" to remarks[me to u.id].orEmpty(),
        "display_name" to display(me, u), "last_seen" to u.lastSeen)
    private fun profile(u: User) = obj("id" to u.id, "username" to u.username, "nickname" to u.nickname, "avatar" to u.avatar,
        "signature" to u.signature, "gender" to u.gender, "birthday" to u.birthday, "region" to u.region)
    fun label(m: Msg) = m.text ?: mapOf("image" to "[图片]", "file" to "[文件]", "audio" to "[语音]",
        "video" to "[视频]", "poke" to "[戳一戳]")[m.type].orEmpty()
    fun msgDto(m: Msg): JsonObject {
        val rc = m.recalledAt > 0
        val q = if (m.quoteId == 0L) null else (if (m.gid == 0) dmById else gmById)[m.quoteId]
        return obj("id" to m.id, "cid" to m.cid, "from" to m.from, "to" to m.to.takeIf { m.gid == 0 }, "gid" to m.gid.takeIf { it > 0 },
            "type" to m.type, "text" to m.text.takeUnless { rc }, "url" to m.url.takeUnless { rc }, "thumb" to m.thumb.takeUnless { rc },
            "size" to m.size, "dur" to m.dur, "w" to m.w, "h" to m.h, "ts" to m.ts,
            "mentions" to m.mentions.takeIf { m.gid > 0 }, "quote_id" to m.quoteId,
            "quote" to q?.let { obj("id" to it.id, "from" to it.from, "type" to it.type, "text" to if (it.recalledAt > 0) "" else label(it), "recalled" to (it.recalledAt > 0)) },
            "recalled" to rc)
    }
    fun between(m: Msg, a: Int, b: Int) = (m.from == a && m.to == b) || (m.from == b && m.to == a)
    private fun unread(me: Int, peer: Int): Int {
        val mark = dmRead[me to peer] ?: 0
        return dms.count { it.id > mark && it.from == peer && it.to == me && it.recalledAt == 0L }
    }
    private fun friendDto(me: Int, u: User) = obj("id" to u.id, "username" to u.username, "nickname" to u.nickname, "avatar" to u.avatar,
        "signature" to u.signature, "remark" to remarks[me to u.id].orEmpty(), "display_name" to display(me, u),
        "unread" to unread(me, u.id), "last_seen" to u.lastSeen, "last" to dms.lastOrNull { between(it, me, u.id) }?.let { msgDto(it) })
    fun settings(u: User) = obj("dnd" to u.dnd, "notify_preview" to u.notifyPreview, "poll_interval" to u.pollInterval)
    fun trafficDto(uid: Int): JsonObject {
        val t = traffic[uid to today()] ?: LongArray(2); val used = t[0] + t[1]
        return obj("day" to today(), "up_bytes" to t[0], "down_bytes" to t[1], "used_bytes" to used, "limit_bytes" to trafficLimit,
            "remaining" to maxOf(0, trafficLimit - used), "percent" to Math.round(used * 1000.0 / trafficLimit) / 10.0,
            "throttled" to (used >= trafficLimit), "throttle_bps" to 48 * 1024)
    }
    private fun trafficTips(uid: Int): JsonObject {
        val pct = trafficDto(uid)["percent"]
        return obj("title" to "今日流量", "throttled" to "今日流量已用完，已限速 48 KB/s，次日恢复", "warning" to "今日流量已用 $pct%，请注意节省",
            "exceeded" to "今日流量已用完", "ok" to "今日流量充足（已用 $pct%）")
    }
    fun throttled(uid: Int?) = uid != null && lock.withLock { (traffic[uid to today()]?.sum() ?: 0) >= trafficLimit }
    fun count(uid: Int?, up: Long, down: Long) {
        if (uid == null) return
        lock.withLock { traffic.getOrPut(uid to today()) { LongArray(2) }.let { it[0] += up; it[1] += down } }
    }

    // ---- user routes ----
    private fun userRoute(r: String, u: User, token: String, b: Body, host: String): JsonObject = when (r) {
        "auth/logout" -> { revoke(token); obj("logged_out" to true) }
        "auth/me" -> obj("user" to userDto(u, u.id), "settings" to settings(u), "traffic" to trafficDto(u.id), "tips" to trafficTips(u.id))
        "traffic/get" -> obj("traffic" to trafficDto(u.id), "tips" to trafficTips(u.id))
        "users/get" -> obj("user" to userDto(user(b.int("id")), u.id))
        "users/list" -> {
            val q = b.str("q").trim()
            if (q.isEmpty()) obj("users" to emptyList<Any>(), "total" to 0, "need_query" to true) else {
                val hits = users.values.filter { it.id != u.id && (it.username.contains(q, true) || it.nickname.contains(q, true) || it.id.toString() == q) }
                obj("users" to hits.take(50).map { userDto(it, u.id) }, "total" to hits.size, "need_query" to false)
            }
        }
        "users/block" -> {
            val other = user(b.int("user_id")); if (other.id == u.id) fail("不能拉黑自己", "self")
            if (b.bool("blocked", true)) blocks.putIfAbsent(u.id to other.id, now()) else blocks.remove(u.id to other.id)
            bumpFriends(u.id, other.id); obj()
        }
        "users/blocked" -> blocks.keys.filter { it.first == u.id }.mapNotNull { users[it.second] }.let { l ->
            obj("users" to l.map { userDto(it, u.id) }, "total" to l.size) }
        "sync/poll" -> sync(u, b)
        "messages/send" -> {
            val peer = user(b.int("peer_id"))
            if (peer.id == u.id) fail("不能给自己发消息", "self")
            val dup = dedup["d:${u.id}:${b.str("client_id")}"]
            if (dup != null) obj("message" to msgDto(dup), "duplicate" to true) else {
                if (blocks.containsKey(peer.id to u.id)) fail("消息已发出，但被对方拒收了", "blocked")
                val m = newMsg(0, u.id, peer.id, b) { between(it, u.id, peer.id) }
                touch(listOf(u.id, peer.id), "chat"); obj("message" to msgDto(m), "duplicate" to false)
            }
        }
        "messages/list" -> {
            val peer = b.int("peer_id"); val before = b.long("before_id"); val limit = b.int("limit", 50).coerceIn(1, 500)
            val conv = dms.filter { between(it, u.id, peer) && (before <= 0 || it.id < before) }
            obj("messages" to conv.takeLast(limit).map { msgDto(it) }, "has_more" to (conv.size > limit))
        }
        "messages/read" -> {
            val peer = b.int("peer_id")
            val upTo = b.long("up_to_id").takeIf { it > 0 } ?: dms.lastOrNull { between(it, u.id, peer) }?.id ?: 0
            val mark = maxOf(dmRead[u.id to peer] ?: 0, upTo); dmRead[u.id to peer] = mark; obj("last_read_id" to mark)
        }
        "messages/recall" -> {
            val m = dmById[b.long("id")]?.takeIf { it.from == u.id || it.to == u.id } ?: fail("消息不存在", "not_found")
            if (m.from != u.id) fail("只能撤回自己的消息", "forbidden")
            recall(m, listOf(m.from, m.to)); obj("recalled" to m.id)
        }
        "friends/list" -> obj("friends" to friends[u.id].orEmpty().mapNotNull { users[it] }
            .sortedByDescending { p -> dms.lastOrNull { between(it, u.id, p.id) }?.id ?: 0 }.map { friendDto(u.id, it) }, "friends_ver" to u.friendsVer)
        "friends/add" -> {
            val other = user(b.int("user_id"))
            if (other.id == u.id) fail("不能添加自己为好友", "self")
            if (blocks.containsKey(other.id to u.id)) fail("对方拒绝添加你为好友", "blocked")
            if (blocks.containsKey(u.id to other.id)) fail("你已拉黑对方，请先解除拉黑", "blocked")
            if (!isFriend(u.id, other.id)) {
                friends.getOrPut(u.id) { LinkedHashSet() }.add(other.id); friends.getOrPut(other.id) { LinkedHashSet() }.add(u.id)
                bumpFriends(u.id, other.id)
            }
            obj("friend" to friendDto(u.id, other))
        }
        "friends/remove" -> {
            val other = b.int("user_id"); val had = friends[u.id]?.remove(other) == true
            friends[other]?.remove(u.id); if (had) bumpFriends(u.id, other); obj("removed" to if (had) 1 else 0)
        }
        "friends/remark" -> {
            val other = user(b.int("user_id")); val remark = b.str("remark").trim().take(32)
            if (remark.isEmpty()) remarks.remove(u.id to other.id) else remarks[u.id to other.id] = remark
            bumpFriends(u.id); obj("remark" to remark)
        }
        "favorites/list" -> favList(u)
        "favorites/add" -> {
            val kind = b.str("kind").ifBlank { "text" }; val text = b.strOrNull("text")
            if (kind == "text" && text.isNullOrBlank()) fail("收藏内容不能为空", "empty")
            if (kind != "text" && b.str("url").isBlank()) fail("缺少收藏文件地址", "no_media")
            val size = b.int("size").coerceAtLeast(0)
            if (favUsed(u) + size + (text?.toByteArray()?.size ?: 0) > FAV_MAX) fail("收藏空间已满（10 MB），请先清理", "quota")
            val f = Fav(++favSeq, kind, text, b.strOrNull("url"), b.strOrNull("thumb"), size, b.int("dur"), b.int("w"), b.int("h"))
            favs.getOrPut(u.id) { ArrayList() }.add(f)
            JsonObject(favList(u) + obj("favorite" to favDto(f), "message" to "已收藏"))
        }
        "favorites/delete" -> obj("deleted" to if (favs[u.id]?.removeIf { it.id == b.long("id") } == true) 1 else 0)
        "favorites/clear" -> obj("deleted" to (favs.remove(u.id)?.size ?: 0))
        "settings/update" -> {
            if (b.has("dnd")) u.dnd = b.bool("dnd")
            if (b.has("notify_preview")) u.notifyPreview = b.bool("notify_preview", true)
            if (b.has("poll_interval")) u.pollInterval = b.int("poll_interval").coerceIn(500, 60000)
            var prof = false
            b.strOrNull("nickname")?.trim()?.let { if (it.isEmpty()) fail("昵称不能为空", "bad_nickname"); u.nickname = it.take(32); prof = true }
            b.strOrNull("signature")?.let { u.signature = it.take(100); prof = true }
            b.strOrNull("birthday")?.let { u.birthday = it.take(10); prof = true }
            b.strOrNull("region")?.let { u.region = it.take(50); prof = true }
            b.strOrNull("avatar")?.let { u.avatar = it; prof = true }
            if (b.has("gender")) { u.gender = b.int("gender").coerceIn(0, 2); prof = true }
            if (prof) { bumpFriends(u.id, *friends[u.id].orEmpty().toIntArray()); groupsOf(u.id).forEach { groupChanged(it) } }
            JsonObject(settings(u) + obj("updated" to true, "profile" to profile(u)))
        }
        "game/join" -> gameJoin(u.id, b.str("code"), null, host)
        "game/leave" -> { gameLeave(u.id); obj() }
        "game/input" -> obj("tick" to gameInput(u.id, b.int("lr"), b.int("jump")))
        else -> if (r.startsWith("groups/")) groupRoute(r, u, b) else fail("接口不存在，请确认服务端已更新", "not_found", 404)
    }

    private fun favDto(f: Fav) = obj("id" to f.id, "kind" to f.kind, "text" to f.text, "url" to f.url, "thumb" to f.thumb,
        "dur" to f.dur, "w" to f.w, "h" to f.h, "size" to f.size, "ts" to f.ts)
    private fun favUsed(u: User) = favs[u.id].orEmpty().sumOf { it.size.toLong() + (it.text?.toByteArray()?.size ?: 0) }
    private fun favList(u: User) = favs[u.id].orEmpty().let { l ->
        obj("items" to l.reversed().map { favDto(it) }, "used_bytes" to favUsed(u), "max_bytes" to FAV_MAX, "count" to l.size) }

    private fun newMsg(gid: Int, from: Int, to: Int, b: Body, quoteOk: (Msg) -> Boolean): Msg {
        val type = b.str("type", "text")
        if (type !in SEND_TYPES) fail("不支持的消息类型", "bad_type")
        val text = b.strOrNull("text")
        if (type == "text" && text.isNullOrBlank()) fail("消息内容不能为空", "empty")
        if ((text?.length ?: 0) > 5000) fail("消息太长，请分开发送", "too_long")
        if (type in MEDIA_TYPES && b.str("url").isBlank()) fail("缺少媒体地址，请先上传", "no_media")
        val q = b.long("quote_id").takeIf { id -> (if (gid == 0) dmById else gmById)[id]?.let(quoteOk) == true } ?: 0
        val cid = b.str("client_id").ifBlank { hex(16) }
        val mentions = if (gid > 0) b.ints("mentions").filter { it == -1 || groups[gid]?.members?.containsKey(it) == true }.distinct() else emptyList()
        val m = Msg(if (gid == 0) ++dmSeq else ++gmSeq, gid, from, to, cid, type, text, b.strOrNull("url"), b.strOrNull("thumb"),
            b.int("size"), b.int("dur"), b.int("w"), b.int("h"), q, mentions)
        if (gid == 0) { dms += m; dmById[m.id] = m } else { gms += m; gmById[m.id] = m }
        if (b.str("client_id").isNotBlank()) dedup[if (gid == 0) "d:$from:$cid" else "g:$gid:$from:$cid"] = m
        return m
    }
    private fun recall(m: Msg, notify: Collection<Int>) {
        if (m.recalledAt == 0L) { m.recalledAt = now(); recalls += m }
        touch(notify, "recall")
    }

    // ---- sync ----
    private fun sync(u: User, b: Body): JsonObject {
        val deadline = System.nanoTime() + b.int("wait").coerceIn(0, 25) * 1_000_000_000L
        val pulse0 = u.pulse
        while (true) {
            val (res, news) = syncOnce(u, b)
            val left = deadline - System.nanoTime()
            if (news || u.pulse != pulse0 || left <= 0 || closed || users[u.id] == null) return res
            changed.awaitNanos(left)
        }
    }
    private fun after(list: List<Msg>, id: Long): List<Msg> {
        var lo = 0; var hi = list.size
        while (lo < hi) { val mid = (lo + hi) / 2; if (list[mid].id <= id) lo = mid + 1 else hi = mid }
        return list.subList(lo, list.size)
    }
    private fun member(gid: Int, uid: Int) = groups[gid]?.members?.get(uid)
    private fun syncOnce(u: User, b: Body): Pair<JsonObject, Boolean> {
        var cursor = b.long("cursor"); var gcur = b.long("group_cursor"); val since = b.long("updates_since")
        val reset = cursor > dmSeq || gcur > gmSeq
        if (cursor > dmSeq) cursor = 0
        if (gcur > gmSeq) gcur = 0
        val msgs = after(dms, cursor).filter { it.from == u.id || it.to == u.id }.take(500)
        val gmsgs = after(gms, gcur).filter { m -> member(m.gid, u.id)?.let { m.id > it.since } == true }.take(500)
        val rec = recalls.filter { it.recalledAt >= since && it.gid == 0 && (it.from == u.id || it.to == u.id) }.map { it.id }
        val grec = recalls.filter { it.recalledAt >= since && it.gid > 0 && member(it.gid, u.id) != null }.map { it.id }
        val fc = b.int("friends_ver", -1) != u.friendsVer; val gc = b.int("groups_ver", -1) != u.groupsVer
        val res = obj("cursor" to if (msgs.size == 500) msgs.last().id else dmSeq, "messages" to msgs.map { msgDto(it) }, "recalled_ids" to rec,
            "friends_ver" to u.friendsVer, "friends_changed" to fc,
            "group_cursor" to if (gmsgs.size == 500) gmsgs.last().id else gmSeq, "group_messages" to gmsgs.map { msgDto(it) },
            "group_recalled_ids" to grec, "groups_ver" to u.groupsVer, "groups_changed" to gc, "server_time" to now(), "reset" to reset)
        // an absent version (client bug noted in the contract) is reported as changed but does not end a long-poll
        return res to (msgs.isNotEmpty() || gmsgs.isNotEmpty() || (fc && b.has("friends_ver")) || (gc && b.has("groups_ver")) || reset)
    }

    // ---- groups ----
    fun groupsOf(uid: Int) = groups.values.filter { uid in it.members }
    fun groupChanged(g: Group, extra: Collection<Int> = emptyList()) {
        val ids = g.members.keys + extra
        ids.forEach { users[it]?.groupsVer = nextVer() }; touch(ids, "groups")
    }
    private fun sys(g: Group, actor: Int, text: String) {
        val m = Msg(++gmSeq, g.id, actor, 0, hex(16), "system", text, null, null, 0, 0, 0, 0, 0, emptyList())
        gms += m; gmById[m.id] = m
    }
    private fun nameIn(g: Group, uid: Int) = g.members[uid]?.nick?.takeIf { it.isNotBlank() } ?: users[uid]?.nickname ?: "用户$uid"
    private fun groupDto(g: Group, me: Int): JsonObject {
        val mem = g.members[me]; val from = maxOf(mem?.read ?: 0, mem?.since ?: 0)
        val last = gms.lastOrNull { it.gid == g.id && it.id > (mem?.since ?: 0) }
        return obj("id" to g.id, "name" to g.name, "avatar" to g.avatar, "owner" to g.owner, "notice" to g.notice, "count" to g.members.size,
            "role" to (mem?.role ?: 0), "my_nick" to mem?.nick.orEmpty(),
            "unread" to gms.count { it.gid == g.id && it.id > from && it.from != me && it.recalledAt == 0L }, "last" to last?.let { msgDto(it) })
    }
    private fun memberDto(m: Member, me: Int): JsonObject {
        val u = users[m.uid]
        return obj("id" to m.uid, "username" to u?.username.orEmpty(), "nickname" to u?.nickname.orEmpty(), "avatar" to u?.avatar.orEmpty(),
            "join_nick" to m.nick, "remark" to remarks[me to m.uid].orEmpty(), "role" to m.role)
    }
    fun dropGroup(g: Group) { groups.remove(g.id); groupChanged(g) }

    private fun groupRoute(r: String, u: User, b: Body): JsonObject {
        if (r == "groups/list") return obj("groups" to groupsOf(u.id).sortedByDescending { g -> gms.lastOrNull { it.gid == g.id }?.id ?: 0 }
            .map { groupDto(it, u.id) }, "groups_ver" to u.groupsVer)
        if (r == "groups/create") {
            val ids = b.ints("member_ids").filter { it != u.id && users.containsKey(it) && !blocks.containsKey(it to u.id) }.distinct().take(499)
            val name = b.str("name").trim().ifBlank { (listOf(u.id) + ids).take(3).joinToString("、") { users[it]!!.nickname } }.take(50)
            val g = Group(++groupSeq, name, u.id); groups[g.id] = g
            g.members[u.id] = Member(u.id, OWNER, gmSeq); ids.forEach { g.members[it] = Member(it, 0, gmSeq) }
            sys(g, u.id, "${u.nickname} 创建了群聊" + if (ids.isEmpty()) "" else "，并邀请了 " + ids.joinToString("、") { users[it]!!.nickname })
            groupChanged(g); return obj("group" to groupDto(g, u.id))
        }
        val g = groups[b.int("id")] ?: fail("群聊不存在或已解散", "group_not_found")
        val me = g.members[u.id] ?: fail("你不在该群聊中", "not_member")
        fun need(role: Int) { if (me.role < role) fail(if (role == OWNER) "只有群主可以执行该操作" else "只有群主或管理员可以执行该操作", "forbidden") }
        fun target(id: Int = b.int("user_id")) = g.members[id] ?: fail("该用户不在群聊中", "not_member")
        return when (r) {
            "groups/get" -> obj("group" to groupDto(g, u.id), "members" to g.members.values.sortedByDescending { it.role }.map { memberDto(it, u.id) }, "show_nick" to true)
            "groups/send" -> {
                val dup = dedup["g:${g.id}:${u.id}:${b.str("client_id")}"]
                if (dup != null) obj("message" to msgDto(dup), "duplicate" to true) else {
                    val m = newMsg(g.id, u.id, 0, b) { it.gid == g.id && it.id > me.since }
                    touch(g.members.keys, "group"); obj("message" to msgDto(m), "duplicate" to false)
                }
            }
            "groups/messages" -> {
                val before = b.long("before_id"); val limit = b.int("limit", 60).coerceIn(1, 500)
                obj("messages" to gms.filter { it.gid == g.id && it.id > me.since && (before <= 0 || it.id < before) }.takeLast(limit).map { msgDto(it) })
            }
            "groups/read" -> {
                val upTo = b.long("up_to_id").takeIf { it > 0 } ?: gms.lastOrNull { it.gid == g.id }?.id ?: 0
                me.read = maxOf(me.read, upTo); obj("last_read_id" to me.read)
            }
            "groups/recall" -> {
                val m = gmById[b.long("message_id")]?.takeIf { it.gid == g.id && it.type != "system" } ?: fail("消息不存在", "not_found")
                if (m.from != u.id && me.role <= (g.members[m.from]?.role ?: 0)) fail("只能撤回自己的消息", "forbidden")
                recall(m, g.members.keys); obj("recalled" to m.id)
            }
            "groups/invite" -> {
                val add = b.ints("user_ids").filter { it !in g.members && users.containsKey(it) && !blocks.containsKey(it to u.id) }.distinct()
                add.forEach { g.members[it] = Member(it, 0, gmSeq) }
                if (add.isNotEmpty()) { sys(g, u.id, "${nameIn(g, u.id)} 邀请 ${add.joinToString("、") { users[it]!!.nickname }} 加入了群聊"); groupChanged(g) }
                obj("added" to add, "count" to g.members.size)
            }
            "groups/kick" -> {
                val t = target(); if (t.uid == u.id) fail("不能移出自己", "self")
                if (me.role <= t.role) fail("没有权限移出该成员", "forbidden")
                sys(g, u.id, "${nameIn(g, u.id)} 将 ${nameIn(g, t.uid)} 移出了群聊"); g.members.remove(t.uid)
                groupChanged(g, listOf(t.uid)); obj("count" to g.members.size)
            }
            "groups/leave" -> {
                if (me.role == OWNER && g.members.size > 1) fail("群主请先转让群主或解散群聊", "owner")
                sys(g, u.id, "${nameIn(g, u.id)} 退出了群聊"); g.members.remove(u.id)
                if (g.members.isEmpty()) dropGroup(g)
                groupChanged(g, listOf(u.id)); obj("left" to true, "count" to g.members.size)
            }
            "groups/dismiss" -> { need(OWNER); dropGroup(g); obj("dismissed" to true) }
            "groups/nick" -> { me.nick = b.str("nick").trim().take(32); groupChanged(g); obj("nick" to me.nick) }
            "groups/notice" -> {
                need(ADMIN); g.notice = b.str("notice").trim().take(1000)
                if (g.notice.isNotEmpty()) sys(g, u.id, "${nameIn(g, u.id)} 更新了群公告")
                groupChanged(g); obj("notice" to g.notice)
            }
            "groups/set_role" -> {
                need(OWNER); val t = target(); val role = b.int("role")
                if (t.uid == u.id || t.role == OWNER) fail("不能修改群主的身份", "forbidden")
                if (role !in 0..1) fail("无效的身份", "bad_role")
                t.role = role; groupChanged(g); obj("role" to role)
            }
            "groups/rename" -> {
                need(ADMIN); val name = b.str("name").trim(); if (name.isEmpty()) fail("群名称不能为空", "bad_name")
                g.name = name.take(50); sys(g, u.id, "${nameIn(g, u.id)} 将群名称修改为“${g.name}”"); groupChanged(g); obj("name" to g.name)
            }
            "groups/transfer" -> {
                need(OWNER); val t = target(); if (t.uid == u.id) fail("你已经是群主", "self")
                t.role = OWNER; me.role = 0; g.owner = t.uid
                sys(g, u.id, "${nameIn(g, u.id)} 将群主转让给了 ${nameIn(g, t.uid)}"); groupChanged(g); obj("owner" to t.uid)
            }
            "groups/avatar" -> { need(ADMIN); g.avatar = b.str("avatar").trim(); groupChanged(g); obj("avatar" to g.avatar) }
            else -> fail("接口不存在，请确认服务端已更新", "not_found", 404)
        }
    }
}
