package app.group.ui

import kotlin.coroutines.cancellation.CancellationException

/** 压制 [block] 的失败并用 [actionName] 给出统一的错误提示。 */
internal class GuardedActionJob(
    private val viewModel: GroupChatViewModel,
    private val actionName: String,
    private val block: suspend () -> Boolean,
) {
    suspend operator fun invoke() {
        // A thrown exception other than cancellation is treated the same as a false result.
        val ok = try { block() } catch (e: CancellationException) { throw e } catch (_: Throwable) { false }
        if (!ok) viewModel.mutableError.value = "$actionName 失败，请稍后重试"
    }
}
