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
    var loaded = false

    var strings: Map<String, String> = emptyMap()

    var gridOrder: List<String> = emptyList()

    var allItems: List<Res.AttachEntry> = emptyList()

    /** Reads the asset [fileName] as UTF-8 text and parses it; null if reading or parsing fails. */
    fun <T> readAsset(context: Context, fileName: String, parse: (String) -> T): T? =
        runCatching {
            // use closes the reader even if parse throws, and a missing asset also yields null.
            context.assets.open(fileName).bufferedReader().use { parse(it.readText()) }
        }.getOrNull()

    /** The string for [key], or [key] itself when there is none. */
    fun label(key: String): String = strings[key] ?: key
}
