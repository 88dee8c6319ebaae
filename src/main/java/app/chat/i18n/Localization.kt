package app.chat.i18n

import com.sybeto.app.util.AttachUtils

/** The lang/zh.lang text for a key (the key itself when there is none). */
object Localization {
    @JvmStatic
    fun localize(key: String): String = AttachUtils.label(key)
}
