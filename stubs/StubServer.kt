// Stand-in for the chat app's server, which is not available: the HTTP front on an in-process
// MockWebServer (api/index.php?r=<route>, media/upload and the stored files, version.json, the APK,
// the chat export zip and the /ws upgrade), with auth and per-user daily traffic counting.
package stubs

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.io.File
import java.net.InetAddress
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import kotlin.concurrent.withLock

/**
 * System properties: stub.host (127.0.0.1), stub.port (0 = any), stub.admin.user / stub.admin.password /
 * stub.admin.secret (admin / admin123 / stub-secret), stub.traffic.limit (bytes a day, 100 MiB),
 * stub.upload.max (bytes, 50 MiB), stub.version.name / stub.version.code, stub.apk.path (file served as the APK).
 */
class StubServer {
    private val server = MockWebServer()
    private val st = ChatState().also { it.seedAdmin() }
    private var base = ""
    private val uploadMax = java.lang.Long.getLong("stub.upload.max", 50L * 1024 * 1024)

    /** Starts listening and returns the base URL, e.g. http://127.0.0.1:PORT/ */
    fun start(): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = handle(request)
        }
        val host = System.getProperty("stub.host", "127.0.0.1")
        server.start(InetAddress.getByName(host), Integer.getInteger("stub.port", 0))
        base = "http://$host:${server.port}/"
        return base
    }

    fun shutdown() {
        st.close()
        val open = st.lock.withLock { st.sockets.values.flatMap { it.keys } }
        open.forEach { runCatching { it.close(1001, "shutdown") } }
        server.shutdown()
    }

    /** Creates an account directly; returns its user id. */
    fun createUser(username: String, password: String, nickname: String): Int = st.createUser(username, password, nickname)

    /** A valid token of the user (the newest one, or a fresh one). */
    fun tokenFor(username: String): String = st.tokenFor(username)

    private fun handle(rq: RecordedRequest): MockResponse {
        while (server.takeRequest(0, TimeUnit.MILLISECONDS) != null) Unit // the server keeps every request otherwise
        val url = rq.requestUrl ?: return MockResponse().setResponseCode(400)
        val host = rq.getHeader("Host")?.let { "http://$it/" } ?: base
        val token = rq.getHeader("Authorization")?.trim()?.let { if (it.startsWith("Bearer ", true)) it.substring(7).trim() else it }
            ?.takeIf { it.isNotEmpty() } ?: url.queryParameter("token")
        val up = rq.bodySize.coerceAtLeast(0) + rq.headers.byteCount()
        return try {
            val path = url.encodedPath
            when {
                path == "/ws" -> {
                    val uid = st.uidOf(token) ?: fail("登录已失效，请重新登录", "unauthorized", 401)
                    MockResponse().withWebSocketUpgrade(SocketListener(st, uid, token!!, host))
                }
                path.endsWith("/index.php") -> api(rq, url.queryParameter("r").orEmpty(), token, host, up)
                path == "/version.json" -> json(null, 0, 200, version(host))
                path == "/game/atlas.png" -> file(st.uidOf(token), up, ATLAS_PNG, "image/png", "atlas.png")
                path == "/cai-chat.apk" -> file(st.uidOf(token), up, apk(), "application/vnd.android.package-archive", "cai-chat.apk")
                path.startsWith("/media/") -> {
                    val name = path.removePrefix("/media/")
                    val m = st.lock.withLock { st.media[name] } ?: fail("文件不存在或已被清理", "not_found", 404)
                    file(st.uidOf(token), up, m.bytes, m.type, m.original.ifBlank { name })
                }
                else -> fail("接口不存在，请确认服务端已更新", "not_found", 404)
            }
        } catch (f: Fail) {
            json(st.uidOf(token), up, f.status, obj("ok" to false, "error" to f.message, "code" to f.code))
        } catch (e: Exception) {
            json(null, 0, 500, obj("ok" to false, "error" to "服务器繁忙，请稍后重试", "code" to "server_error"))
        }
    }

    private fun api(rq: RecordedRequest, route: String, token: String?, host: String, up: Long): MockResponse {
        if (route == "export/chat") {
            val peer = rq.requestUrl?.queryParameter("peer_id")?.toIntOrNull() ?: 0
            val (name, bytes) = st.export(token, peer)
            return file(st.uidOf(token), up, bytes, "application/zip", name, attachment = true)
        }
        if (route == "media/upload") return upload(rq, token, host, up)
        val text = rq.body.clone().readUtf8()
        val body = if (text.isBlank()) JsonObject(emptyMap()) else
            runCatching { Json.parseToJsonElement(text) as JsonObject }.getOrElse { fail("请求格式错误", "bad_json", 400) }
        val res = st.call(route, token, Body(body), host)
        val uid = st.uidOf(token) ?: st.uidOf((res["token"] as? JsonPrimitive)?.content)
        return json(uid, up, 200, JsonObject(mapOf("ok" to JsonPrimitive(true)) + res))
    }

    private fun upload(rq: RecordedRequest, token: String?, host: String, up: Long): MockResponse {
        val uid = st.uidOf(token) ?: fail("登录已失效，请重新登录", "unauthorized", 401)
        val boundary = rq.getHeader("Content-Type")?.toMediaTypeOrNull()?.parameter("boundary") ?: fail("请使用表单上传文件", "bad_upload", 400)
        val mb = uploadMax / 1024 / 1024
        if (rq.bodySize > uploadMax + 1024 * 1024) fail("文件太大，最大 $mb MB", "too_large", 413)
        val fields = HashMap<String, String>()
        var file: Triple<String, String, ByteArray>? = null
        var thumb: Triple<String, String, ByteArray>? = null
        MultipartReader(rq.body.clone(), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val cd = part.headers["Content-Disposition"].orEmpty()
                val name = Regex("\\bname=\"([^\"]*)\"").find(cd)?.groupValues?.get(1).orEmpty()
                val fn = Regex("filename\\*?=\"?(?:UTF-8'')?([^\";]*)\"?").find(cd)?.groupValues?.get(1)
                val bytes = part.body.readByteArray()
                val item = Triple(fn ?: name, part.headers["Content-Type"] ?: "application/octet-stream", bytes)
                when {
                    name == "thumb" -> thumb = item
                    name == "file" || (fn != null && file == null) -> file = item
                    fn != null -> thumb = thumb ?: item
                    else -> fields[name] = bytes.toString(Charsets.UTF_8)
                }
            }
        }
        val f = file ?: fail("没有收到文件", "no_file", 400)
        if (f.third.isEmpty()) fail("文件为空", "empty_file")
        if (f.third.size > uploadMax) fail("文件太大，最大 $mb MB", "too_large", 413)
        val type = fields["type"]?.takeIf { it.isNotBlank() } ?: when {
            f.second.startsWith("image/") -> "image"; f.second.startsWith("video/") -> "video"; f.second.startsWith("audio/") -> "audio"; else -> "file" }
        val original = fields["name"]?.takeIf { it.isNotBlank() } ?: f.first
        val url = host + "media/" + st.putMedia(uid, original, f.third, f.second)
        val thumbUrl = thumb?.let { t -> t.third.takeIf { it.isNotEmpty() }?.let { host + "media/" + st.putMedia(uid, t.first.ifBlank { "thumb.jpg" }, it, t.second) } }
        return json(uid, up, 200, obj("ok" to true, "media" to obj("url" to url, "thumb" to thumbUrl.orEmpty(), "size" to f.third.size,
            "w" to (fields["w"]?.toIntOrNull() ?: 0), "h" to (fields["h"]?.toIntOrNull() ?: 0), "dur" to (fields["dur"]?.toIntOrNull() ?: 0),
            "type" to type, "name" to original)))
    }

    private fun json(uid: Int?, up: Long, status: Int, o: JsonObject): MockResponse {
        val bytes = o.toString().toByteArray()
        st.count(uid, up, bytes.size.toLong())
        return MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json; charset=utf-8").setBody(Buffer().write(bytes))
    }

    private fun file(uid: Int?, up: Long, bytes: ByteArray, type: String, name: String, attachment: Boolean = false): MockResponse {
        val ascii = name.map { if (it.code in 0x21..0x7e && it != '"' && it != '\\') it else '_' }.joinToString("")
        val r = MockResponse().setHeader("Content-Type", type).setBody(Buffer().write(bytes))
            .setHeader("Content-Disposition", (if (attachment) "attachment" else "inline") +
                "; filename=\"$ascii\"; filename*=UTF-8''" + URLEncoder.encode(name, "UTF-8").replace("+", "%20"))
        if (st.throttled(uid)) r.throttleBody(48L * 1024, 1, TimeUnit.SECONDS)
        st.count(uid, up, bytes.size.toLong())
        return r
    }

    private fun apk(): ByteArray = System.getProperty("stub.apk.path")?.let { File(it) }?.takeIf { it.isFile }?.readBytes()
        ?: zipOf(mapOf("README.txt" to "stand-in package from the stub server\n".toByteArray()))

    private fun version(host: String) = obj("versionName" to System.getProperty("stub.version.name", "1.0.0"),
        "versionCode" to Integer.getInteger("stub.version.code", 1), "apkUrl" to host + "cai-chat.apk",
        "size" to apk().size, "notes" to "修复了一些已知问题，提升了稳定性", "updatedAt" to java.time.LocalDate.now().toString())
}
