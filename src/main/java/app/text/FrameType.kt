package app.text

import org.json.JSONObject

/** The "t" field of a realtime JSON text frame ("pong", "g.join", …), or "" when absent or not JSON. */
fun String.frameType(): String = runCatching { JSONObject(this).optString("t", "") }.getOrDefault("")
