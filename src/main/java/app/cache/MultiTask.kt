package app.cache

import android.app.Activity

/** Small callbacks picked by [kind]: 6 finishes the activity held in [target]. */
class MultiTask(val kind: Int, val target: Any?) : () -> Unit {
    override fun invoke() {
        when (kind) {
            6 -> (target as Activity).finish()
        }
    }
}
