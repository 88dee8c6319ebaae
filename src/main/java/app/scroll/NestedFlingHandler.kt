/*
 * Passes fling velocity from the registered child to the scroll parent that findScrollParent
 * finds, and supplies a coroutine scope for nested scrolling. Both consume methods return zero
 * velocity when no child is set, the child is detached, or no parent is found. requireNestedScope
 * throws until a scope is attached or the provider returns one.
 */
package app.scroll

import androidx.compose.ui.unit.Velocity
import app.node.findScrollParent
import kotlinx.coroutines.CoroutineScope

class NestedFlingHandler {
    var velocityConsumer: NestedScrollChild? = null

    var attachedScope: CoroutineScope? = null
    /**
     * The default provider reads attachedScope on each call, so a later assignment is picked up.
     */
    var scopeProvider: () -> CoroutineScope? = { attachedScope }

    suspend fun consumeVelocity(x: Velocity, y: Velocity): Velocity {
        val consumer = velocityConsumer
        val scrollParent = (if (consumer != null && consumer.isAttached) findScrollParent(consumer) as NestedScrollChild? else null)
            ?: return Velocity.Zero
        return scrollParent.dispatchVelocity(x, y)
    }

    suspend fun consumeVelocityAxis(velocity: Velocity): Velocity {
        val consumer = velocityConsumer
        val scrollParent = (if (consumer != null && consumer.isAttached) findScrollParent(consumer) as NestedScrollChild? else null)
            ?: return Velocity.Zero
        return scrollParent.dispatchVelocityAxis(velocity)
    }

    fun requireNestedScope(): CoroutineScope {
        return scopeProvider() ?: error(
            "in order to access nested coroutine scope you need to attach dispatcher to the `Modifier.nestedScroll` first."
        )
    }
}
