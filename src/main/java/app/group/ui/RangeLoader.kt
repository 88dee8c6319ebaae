package app.group.ui

internal class RangeLoader(private val viewModel: GroupChatViewModel, private val start: Int, private val end: Int) {
    /**
     * Passes start and end unchanged to setGroupMemberRole for group currentPage.
     */
    suspend operator fun invoke() = viewModel.repository.setGroupMemberRole(viewModel.currentPage, start, end)
}
