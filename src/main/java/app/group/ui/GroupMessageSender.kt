package app.group.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import com.sybeto.app.data.db.GroupMessageEntity

/**
 * Pointer handling for a group message: a long press reports the message
 * together with the current state value, a tap runs [onDone].
 */
internal class GroupMessageSender(
    private val callback: (GroupMessageEntity, Any?) -> Unit,
    private val entity: GroupMessageEntity,
    private val state: MutableState<Any?>,
    private val onDone: () -> Unit,
) {
    /**
     * Suspends while the pointer input block is active; state.value is read at each long press, so
     * the callback gets the value current at that moment.
     */
    suspend operator fun invoke(scope: PointerInputScope) {
        scope.detectTapGestures(
            onLongPress = { callback(entity, state.value) },
            onTap = { onDone() },
        )
    }
}
