package app.holder

import X3.a_2
import kotlin.jvm.internal.Lambda

class ActionHolder(action: a_2) {
    /**
     * The cast throws ClassCastException at construction unless action is a kotlin.jvm.internal.Lambda.
     */
    val action: Lambda<*> = action as Lambda<*>
}
