/*
 * Dissolves the current group and calls onDissolved on success; a false result or a thrown
 * exception sets the error text instead.
 */
package app.group.ui

suspend fun DissolveGroup(onDissolved: () -> Unit, viewModel: GroupChatViewModel) {
    if (runCatching { viewModel.repository.dissolveGroup(viewModel.currentPage) }.getOrDefault(
            false
        )
    ) onDissolved()
    else viewModel.mutableError.value = "解散群聊失败，请稍后重试"
}
