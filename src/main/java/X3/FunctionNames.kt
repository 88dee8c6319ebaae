package X3

/** Obfuscated name of kotlin's Function0 that ActionHolder takes. */
typealias a_2 = () -> Any?
