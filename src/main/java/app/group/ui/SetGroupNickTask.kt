package app.group.ui

internal class SetGroupNickTask(private val viewModel: GroupChatViewModel, private val nick: String) {
    /**
     * The trimmed nick becomes my nickname in group currentPage.
     */
    suspend operator fun invoke(): Boolean = viewModel.repository.setGroupMemberAlias(viewModel.currentPage, nick.trim())
}
