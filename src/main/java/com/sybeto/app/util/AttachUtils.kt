package com.sybeto.app.util

import android.content.Context

/**
 * Asset-backed strings and attachment lists, kept in memory.
 * Until they are filled, the accessors return empty defaults.
 */
object AttachUtils {

    /**
     * These fields start empty, so label returns the key itself until strings is filled.
     */
    @JvmField
    var loaded = false

    var strings: Map<String, String> = emptyMap()

    var emoji: List<String> = emptyList()

    var attachments: List<Res.AttachEntry> = emptyList()

    /** The attach tiles under the names the chat screens use. */
    val options: List<Res.AttachEntry> get() = attachments
    val attachOptions: List<Res.AttachEntry> get() = attachments

    /** Reads the asset [fileName] as UTF-8 text and parses it; null if reading or parsing fails. */
    @Suppress("UNCHECKED_CAST")
    fun <T> loadAsset(context: Context, fileName: String, parse: (String) -> Any?): T? =
        runCatching {
            // use closes the reader even if parse throws, and a missing asset also yields null.
            context.assets.open(fileName).bufferedReader().use { parse(it.readText()) as T }
        }.getOrNull()

    /** The string for [key], or [key] itself when there is none. */
    fun label(key: String): String = strings[key] ?: key
    @JvmStatic
    fun lookup(key: String): String = label(key)
    fun localized(key: String): String = label(key)
}
