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

    var gridOrder: List<String> = emptyList()

    var allItems: List<Res.AttachEntry> = emptyList()

    // The emoji list and the attach tiles under the names their callers use.
    var emoji: List<String> get() = gridOrder; set(value) { gridOrder = value }
    var attachments: List<Res.AttachEntry> get() = allItems; set(value) { allItems = value }
    val options: List<Res.AttachEntry> get() = allItems
    val attachOptions: List<Res.AttachEntry> get() = allItems

    /** Reads the asset [fileName] as UTF-8 text and parses it; null if reading or parsing fails. */
    fun <T> readAsset(context: Context, fileName: String, parse: (String) -> T): T? =
        runCatching {
            // use closes the reader even if parse throws, and a missing asset also yields null.
            context.assets.open(fileName).bufferedReader().use { parse(it.readText()) }
        }.getOrNull()

    /** [readAsset] with an untyped parser; the result is cast to what the caller expects. */
    @Suppress("UNCHECKED_CAST")
    fun <T> loadAsset(context: Context, fileName: String, parse: (String) -> Any?): T? =
        readAsset(context, fileName, parse) as T?

    /** The string for [key], or [key] itself when there is none. */
    fun label(key: String): String = strings[key] ?: key
    @JvmStatic
    fun lookup(key: String): String = label(key)
    fun localized(key: String): String = label(key)
}
