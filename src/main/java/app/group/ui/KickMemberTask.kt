package app.group.ui

/**
 * Removes member userId from group currentPage, which is read at invoke time.
 */
internal class KickMemberTask(private val viewModel: GroupChatViewModel, private val userId: Int) {
    /**
     * Returns the repository result unchanged; exceptions propagate to the caller.
     */
    suspend operator fun invoke(): Boolean = viewModel.repository.removeGroupMember(viewModel.currentPage, userId)
}
