package app.motion

import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import state.ResultSource

class SuspendLaunchBlock(val source: ResultSource) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Throws ClassCastException when the source is not a PendingTarget.
        val target = source as PendingTarget
        TargetRegistry.current.update(
            target, RequestKeys.default, target.key
        )
        val receiver = target.receiver
        // The value is recomputed and handed to the waiting continuation while the receiver is locked
        receiver.lock(null)
        try {
            target.result = source.value()
            target.continuation?.resume(source.value())
            // Cleared after resuming, so a later run never resumes this continuation again.
            target.continuation = null
        } finally {
            // Runs even when value() or resume throws, so the receiver is always released.
            receiver.finish(null)
        }
    }
}
