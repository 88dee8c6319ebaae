package app.holder

import kotlin.jvm.internal.Lambda

class ActionHolder(action: () -> Any?) {
    /**
     * The cast throws ClassCastException at construction unless action is a kotlin.jvm.internal.Lambda.
     */
    val action: Lambda<*> = action as Lambda<*>
}
