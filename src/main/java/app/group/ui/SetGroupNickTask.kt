package app.group.ui

internal class SetGroupNickTask(private val viewModel: GroupChatViewModel, private val query: String) {
    /**
     * The trimmed query becomes my nickname in group currentPage.
     */
    suspend operator fun invoke(): Boolean = viewModel.repository.setGroupMemberAlias(viewModel.currentPage, query.trim())
}
