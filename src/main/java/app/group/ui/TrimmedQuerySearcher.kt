package app.group.ui

private class TrimmedQuerySearcher(private val viewModel: GroupChatViewModel, private val query: String) {
    /**
     * The trimmed query is passed as the new owner of group currentPage.
     */
    suspend operator fun invoke(): Boolean = viewModel.repository.changeGroupOwner(viewModel.currentPage, query.trim())
}
