/*
 * Leaves group currentPage, then calls onExited on success; a false result or a thrown failure
 * posts an error text instead.
 */
package app.group.ui

internal class GroupExitHandler(
    private val viewModel: GroupChatViewModel,
    private val onExited: () -> Unit
) {
    suspend operator fun invoke() {
        val ok = runCatching { viewModel.repository.leaveGroup(viewModel.currentPage) }.getOrDefault(false)
        if (ok) onExited() else viewModel.mutableError.value = "退出群聊失败，请稍后重试"
    }
}
