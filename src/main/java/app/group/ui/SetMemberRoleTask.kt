package app.group.ui

internal class SetMemberRoleTask(private val viewModel: GroupChatViewModel, private val userId: Int, private val role: Int) {
    /**
     * Passes userId and role unchanged to setGroupMemberRole for group currentPage.
     */
    suspend operator fun invoke() = viewModel.repository.setGroupMemberRole(viewModel.currentPage, userId, role)
}
