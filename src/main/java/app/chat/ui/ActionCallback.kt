/*
 * Callable as an (Any?) -> Unit, so it can be passed wherever such a lambda is expected; kind
 * picks the branch on every call.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect

// kind 0：关闭状态后把选中的目标交给回调；其它：把记录的区域交给回调
class ActionCallback(
    private val delegate: (Any?) -> Unit,
    private val state: MutableState<Any?>,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val target = p1 as ActionTarget
                state.value = false
                delegate(target)
            }
            else -> {
                // A non-Offset argument throws ClassCastException here, before the delegate runs.
                p1 as Offset
                delegate(state.value as Rect)
            }
        }
    }
}
