package app.group.ui

internal class TransferOwnerTask(private val viewModel: GroupChatViewModel, private val userId: Int) {
    /**
     * Makes member userId the owner of group currentPage and returns the result.
     */
    suspend operator fun invoke() = viewModel.repository.changeGroupOwner(viewModel.currentPage, userId)
}
