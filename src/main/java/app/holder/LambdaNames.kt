package app.holder

/** Obfuscated kotlin.jvm.internal.Lambda, the superclass of compiled Kotlin lambdas, that ActionHolder casts to. */
typealias m_2 = kotlin.jvm.internal.Lambda<*>
