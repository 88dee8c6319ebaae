/*
 * After delayMillis, resumes the owner's stored continuation, if present, with an AdminLoginEffect
 * failure.
 */
package app.task

import kotlinx.coroutines.delay

class DelayedResume(private val delayMillis: Long, private val owner: PendingResume) {
    suspend fun run() {
        delay(delayMillis - 1)
        delay(1L)
        owner.continuation?.resumeWith(
            Result.failure(AdminLoginEffect(delayMillis))
        )
    }
}
