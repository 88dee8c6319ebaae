// Stand-in for the chat app's server, which is not available: the admin/* routes, the mini-game rooms
// (g.join / g.in / g.leave and the binary state frames), the /ws socket listener, stored media and the
// chat export zip.
package stubs

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString.Companion.toByteString
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.concurrent.withLock

// ---- admin ----
private fun prop(k: String, d: String): String = System.getProperty(k, d)
internal fun ChatState.seedAdmin() = lock.withLock {
    val name = prop("stub.admin.user", "admin")
    if (users.values.none { it.username.equals(name, true) }) {
        val u = users[createUser(name, "......", "管理员")]!!
        u.isAdmin = true; u.password = prop("stub.admin.password", "admin123")
    }
}

internal fun ChatState.adminLogin(b: Body): JsonObject {
    val u = users.values.firstOrNull { it.isAdmin && it.username.equals(b.str("username").trim(), true) && it.password == b.str("password") }
    if (u == null || b.str("secret") != prop("stub.admin.secret", "stub-secret")) fail("管理员账号、密码或安全码错误", "bad_credentials")
    val t = hex(16); adminTokens[t] = u.id; u.lastSeen = now()
    return obj("token" to t, "admin" to obj("id" to u.id, "username" to u.username, "nickname" to u.nickname))
}

private fun ChatState.adminUserDto(u: User) = obj("id" to u.id, "username" to u.username, "nickname" to u.nickname, "avatar" to u.avatar,
    "is_admin" to if (u.isAdmin) 1 else 0, "last_seen" to u.lastSeen, "created_at" to u.createdAt, "friend_count" to (friends[u.id]?.size ?: 0),
    "block_count" to blocks.keys.count { it.first == u.id }, "blocked_by_count" to blocks.keys.count { it.second == u.id },
    "group_count" to groupsOf(u.id).size)

internal fun ChatState.deleteUser(id: Int) {
    val u = users.remove(id) ?: fail("用户不存在", "not_found")
    u.devices.values.toList().forEach { revoke(it) }
    adminTokens.values.removeIf { it == id }
    val fr = friends.remove(id).orEmpty(); fr.forEach { friends[it]?.remove(id) }
    remarks.keys.removeIf { it.first == id || it.second == id }
    val bl = blocks.keys.filter { it.first == id || it.second == id }; bl.forEach { blocks.remove(it) }
    favs.remove(id); gameLeave(id)
    groupsOf(id).forEach { g ->
        val m = g.members.remove(id)!!
        if (g.members.isEmpty()) dropGroup(g) else {
            if (m.role == OWNER) g.members.values.maxBy { it.role }.let { it.role = OWNER; g.owner = it.uid }
            groupChanged(g)
        }
    }
    bumpFriends(*(fr + bl.map { it.first } + bl.map { it.second }).filter { it != id }.toIntArray())
}

internal fun ChatState.adminRoute(r: String, token: String?, b: Body): JsonObject {
    val a = token?.let { adminTokens[it] }?.let { users[it] }?.takeIf { it.isAdmin } ?: fail("管理员登录已失效，请重新登录", "unauthorized", 401)
    fun usersList(q: String) = users.values.filter { q.isBlank() || it.username.contains(q, true) || it.nickname.contains(q, true) }
        .let { l -> obj("users" to l.map { adminUserDto(it) }, "total" to l.size) }
    fun blockList() = obj("blocks" to blocks.map { (k, at) -> obj("user_id" to k.first, "blocked_id" to k.second, "created_at" to at,
        "user_username" to users[k.first]?.username.orEmpty(), "user_nickname" to users[k.first]?.nickname.orEmpty(),
        "blocked_username" to users[k.second]?.username.orEmpty(), "blocked_nickname" to users[k.second]?.nickname.orEmpty()) }, "total" to blocks.size)
    fun groupList() = obj("groups" to groups.values.map { g -> obj("id" to g.id, "name" to g.name, "owner_id" to g.owner,
        "owner_nickname" to users[g.owner]?.nickname.orEmpty(), "member_count" to g.members.size,
        "msg_count" to gms.count { it.gid == g.id }, "created_at" to g.createdAt) }, "total" to groups.size)
    return when (r) {
        "admin/stats" -> {
            val start = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond()
            obj("stats" to obj("users" to users.size, "admins" to users.values.count { it.isAdmin }, "online_today" to users.values.count { it.lastSeen >= start },
                "messages" to dms.size, "groups" to groups.size, "group_msgs" to gms.size, "friends" to friends.values.sumOf { it.size } / 2,
                "blocks" to blocks.size, "favorites" to favs.values.sumOf { it.size }, "media" to media.size,
                "media_bytes" to media.values.sumOf { it.bytes.size.toLong() }, "traffic_up" to traffic.values.sumOf { it[0] },
                "traffic_down" to traffic.values.sumOf { it[1] }, "php" to "stub-jvm " + System.getProperty("java.version"), "server_time" to now()))
        }
        "admin/users" -> usersList(b.str("q"))
        "admin/user/update" -> {
            val u = user(b.int("user_id"))
            b.strOrNull("nickname")?.trim()?.let { if (it.isEmpty()) fail("昵称不能为空", "bad_nickname"); u.nickname = it.take(32) }
            b.strOrNull("password")?.let { if (it.length < 6) fail("密码至少 6 位", "bad_password"); u.password = it; u.devices.values.toList().forEach { t -> revoke(t) } }
            if (b.has("is_admin")) { val v = b.bool("is_admin"); if (!v && u.id == a.id) fail("不能取消自己的管理员身份", "self"); u.isAdmin = v }
            bumpFriends(u.id, *friends[u.id].orEmpty().toIntArray())
            JsonObject(usersList("") + obj("user" to adminUserDto(u)))
        }
        "admin/user/delete" -> {
            if (b.int("id") == a.id) fail("不能删除自己", "self")
            deleteUser(b.int("id")); JsonObject(usersList("") + obj("deleted" to 1))
        }
        "admin/groups" -> groupList()
        "admin/group/delete" -> { dropGroup(groups[b.int("id")] ?: fail("群聊不存在", "not_found")); JsonObject(groupList() + obj("deleted" to 1)) }
        "admin/blocks" -> blockList()
        "admin/unblock" -> {
            val uid = b.int("user_id")
            val gone = blocks.keys.filter { if (b.bool("all")) uid == 0 || it.first == uid else it == (uid to b.int("blocked_id")) }
            gone.forEach { blocks.remove(it) }
            bumpFriends(*gone.flatMap { listOf(it.first, it.second) }.toIntArray())
            JsonObject(blockList() + obj("unblocked" to gone.isNotEmpty()))
        }
        "admin/tips" -> obj("tips" to tips.map { (k, v) -> obj("k" to k, "v" to v.first, "updated_at" to v.second) }, "total" to tips.size)
        "admin/set_tip" -> {
            val k = b.str("k").trim(); if (k.isEmpty() || k.length > 64) fail("键名需为 1-64 个字符", "bad_key")
            if (b.str("v").isEmpty()) tips.remove(k) else tips[k] = b.str("v") to now()
            tipsVersion++; obj("version" to tipsVersion)
        }
        "admin/cleanup" -> {
            // Keeps the `keep` most recently active accounts besides the admins, who always stay; deletes the rest.
            val gone = users.values.filter { !it.isAdmin }.sortedWith(compareByDescending<User> { it.lastSeen }.thenByDescending { it.id })
                .drop(b.int("keep", Int.MAX_VALUE))
            gone.forEach { deleteUser(it.id) }
            obj("removed" to gone.size)
        }
        else -> fail("接口不存在，请确认服务端已更新", "not_found", 404)
    }
}

// ---- mini-game rooms ----
internal class Player(val uid: Int, var ws: WebSocket?) { var x = 0; var y = 0; var vx = 0; var vy = 0; var flags = 1; var score = 0 }
internal class Room(val id: Int, val code: String, val seed: Long) { val players = LinkedHashMap<Int, Player>(); var tick = 0L }
private const val GW = 64; private const val GH = 24; private const val TILE = 16; private const val SCALE = 16
private const val PW = 192; private const val PH = 256
private const val FLOOR = (GH - 2) * TILE * SCALE - PH
private const val MAXX = GW * TILE * SCALE - PW
// Tiles are run-length encoded as "value:count" pairs, row by row: open air above two solid rows.
private val TILES = "0:${GW * (GH - 2)},1:${GW * 2}"
/** The tile atlas (GET /game/atlas.png): one TILE × TILE cell per tile value, left to right; 0 (air) is clear, 1 is ground. */
internal val ATLAS_PNG: ByteArray by lazy {
    val img = java.awt.image.BufferedImage(TILE * 2, TILE, java.awt.image.BufferedImage.TYPE_INT_ARGB)
    for (x in TILE until TILE * 2) for (y in 0 until TILE) img.setRGB(x, y, 0xFF8D6E63.toInt())
    ByteArrayOutputStream().also { javax.imageio.ImageIO.write(img, "png", it) }.toByteArray()
}

internal fun ChatState.gameJoin(uid: Int, code: String, ws: WebSocket?, host: String): JsonObject {
    val c = code.trim()
    // An empty code opens a new room under a fresh 6-digit code; any other code must name an open room.
    val res = if (c.length > 16) obj("ok" to false, "code" to c, "error" to "请输入 1-16 位房间号")
    else if (c.isNotEmpty() && c !in rooms) obj("ok" to false, "code" to c, "error" to "房间不存在，请检查房间码") else {
        gameLeave(uid)
        val key = c.ifEmpty { generateSequence { (100000 + rnd.nextInt(900000)).toString() }.first { it !in rooms } }
        val room = rooms.getOrPut(key) { Room(nextVer(), key, rnd.nextLong() and Long.MAX_VALUE) }
        if (room.players.size >= 8) obj("ok" to false, "code" to c, "error" to "房间已满，请换一个房间号") else {
            room.players[uid] = Player(uid, ws).also { it.x = minOf(MAXX, 32 * SCALE + room.players.size * PW * 2); it.y = FLOOR }
            playerRoom[uid] = room
            obj("ok" to true, "code" to key, "room_id" to room.id, "seed" to room.seed, "w" to GW, "h" to GH, "tile" to TILE, "scale" to SCALE,
                "tiles" to TILES, "tick" to room.tick, "tick_ms" to 33, "pw" to PW, "ph" to PH,
                "phys" to obj("g" to 48, "jump" to -260, "acc" to 96, "maxvx" to 80, "fric" to 75, "maxfall" to 384), "server_time" to now(),
                "players" to room.players.values.map { obj("user_id" to it.uid, "x" to it.x, "y" to it.y, "vx" to it.vx, "vy" to it.vy, "flags" to it.flags) },
                "atlas" to host + "game/atlas.png")
        }
    }
    ws?.send(JsonObject(mapOf("t" to j("g.join")) + res).toString())
    playerRoom[uid]?.takeIf { res["ok"] == j(true) }?.let { broadcast(it) }
    return res
}

/** Simple server-side step for one input, then the room's state goes to every member. */
internal fun ChatState.gameInput(uid: Int, lr: Int, jump: Int): Long {
    val room = playerRoom[uid] ?: return 0
    val p = room.players[uid] ?: return 0
    room.tick++
    p.vx = lr.coerceIn(-100, 100) * 80 / 100
    p.x = (p.x + p.vx * 4).coerceIn(0, MAXX)
    if (jump != 0 && p.y >= FLOOR) p.vy = -260
    p.vy = minOf(p.vy + 48, 384); p.y = minOf(p.y + p.vy, FLOOR)
    if (p.y >= FLOOR) p.vy = 0
    p.flags = (if (p.y >= FLOOR) 1 else 0) or (if (p.vx < 0) 2 else 0)
    broadcast(room); return room.tick
}

internal fun ChatState.gameLeave(uid: Int) {
    val room = playerRoom.remove(uid) ?: return
    room.players.remove(uid)
    if (room.players.isEmpty()) rooms.remove(room.code) else broadcast(room)
}

private fun broadcast(room: Room) {
    val ps = room.players.values.toList()
    val buf = ByteBuffer.allocate(6 + 9 * ps.size).order(ByteOrder.LITTLE_ENDIAN)
    buf.putInt(room.tick.toInt()).put((if (ps.size >= 2) 1 else 0).toByte()).put(ps.size.toByte())
    ps.forEach { buf.putShort(it.uid.toShort()).putShort(it.score.toShort()).putShort(it.x.toShort()).putShort(it.y.toShort()).put(it.flags.toByte()) }
    val frame = buf.array().toByteString()
    ps.forEach { p -> p.ws?.let { runCatching { it.send(frame) } } }
}

// ---- /ws ----
internal class SocketListener(private val st: ChatState, private val uid: Int, private val token: String, private val host: String) : WebSocketListener() {
    override fun onOpen(webSocket: WebSocket, response: Response) = st.lock.withLock {
        st.sockets.getOrPut(uid) { HashMap() }[webSocket] = token
        webSocket.send(obj("t" to "hello", "user_id" to uid, "server_time" to now()).toString()); Unit
    }
    override fun onMessage(webSocket: WebSocket, text: String) {
        val b = Body(runCatching { Json.parseToJsonElement(text).jsonObject }.getOrNull() ?: return)
        st.lock.withLock {
            if (st.tokens[token] != uid) { webSocket.close(4001, "logout"); return }
            st.users[uid]?.lastSeen = now()
            when (b.str("t")) {
                "ping" -> webSocket.send(obj("t" to "pong", "server_time" to now()).toString())
                "g.join" -> st.gameJoin(uid, b.str("code"), webSocket, host)
                "g.in" -> st.gameInput(uid, b.int("lr"), b.int("jump"))
                "g.leave" -> st.gameLeave(uid)
            }
        }
    }
    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) { webSocket.close(1000, null); gone(webSocket) }
    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = gone(webSocket)
    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = gone(webSocket)
    private fun gone(ws: WebSocket) = st.lock.withLock {
        st.sockets[uid]?.remove(ws)
        if (st.playerRoom[uid]?.players?.get(uid)?.ws === ws) st.gameLeave(uid)
    }
}

// ---- media and export ----
internal fun ChatState.putMedia(uid: Int, original: String, bytes: ByteArray, type: String): String = lock.withLock {
    val ext = original.substringAfterLast('.', "").lowercase().takeIf { it.length in 1..8 && it.all(Char::isLetterOrDigit) }
    val name = hex(12) + (ext?.let { ".$it" } ?: "")
    media[name] = Media(bytes, type, original, uid); name
}

internal fun zipOf(entries: Map<String, ByteArray>): ByteArray = ByteArrayOutputStream().also { out ->
    ZipOutputStream(out).use { z -> entries.forEach { (n, b) -> z.putNextEntry(ZipEntry(n)); z.write(b); z.closeEntry() } }
}.toByteArray()

internal fun ChatState.export(token: String?, peerId: Int): Pair<String, ByteArray> = lock.withLock {
    val me = token?.let { tokens[it] }?.let { users[it] } ?: fail("登录已失效，请重新登录", "unauthorized", 401)
    val peer = users[peerId] ?: fail("用户不存在", "not_found", 404)
    val fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault())
    val sb = StringBuilder("与 ${peer.nickname}（${peer.username}）的聊天记录\n导出时间：${fmt.format(Instant.now())}\n\n")
    dms.filter { between(it, me.id, peer.id) }.forEach { m ->
        val who = if (m.from == me.id) me.nickname else peer.nickname
        val body = if (m.recalledAt > 0) "[已撤回]" else if (m.type == "text") m.text.orEmpty() else label(m) + (m.url?.let { " $it" } ?: "")
        sb.append('[').append(fmt.format(Instant.ofEpochSecond(m.ts))).append("] ").append(who).append(": ").append(body).append('\n')
    }
    "chat-${peer.username}-${LocalDate.now()}.zip" to zipOf(mapOf("chat-${peer.username}.txt" to sb.toString().toByteArray()))
}
