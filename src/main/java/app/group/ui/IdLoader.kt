package app.group.ui

private class IdLoader(private val viewModel: GroupChatViewModel, private val id: Int) {
    /**
     * Passes id to setGroupMute for group currentPage and returns its result.
     */
    suspend operator fun invoke() = viewModel.repository.setGroupMute(viewModel.currentPage, id)
}
