package com.sybeto.app.util

/** The built-in texts (`assets/lang/zh.lang`), the fallback for remote tips. */
object MainMenuStrings {
    operator fun get(key: String): String? = AttachUtils.strings[key]
}
