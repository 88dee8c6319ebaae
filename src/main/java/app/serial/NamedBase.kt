/*
 * Subclasses print as their simple class name and hash by it.
 */
package app.serial

abstract class NamedBase {
    final override fun hashCode(): Int {
        return toString().hashCode()
    }

    final override fun toString(): String {
        return this::class.simpleName!!
    }
}
