/*
 * Coroutine scope over a given context whose close cancels the context's Job, if one is present.
 */
package app.scope

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class CoroutineScopeHolder(override val coroutineContext: CoroutineContext) : AutoCloseable,
    CoroutineScope {
    override fun close() {
        coroutineContext[Job]?.cancel(null)
    }
}
