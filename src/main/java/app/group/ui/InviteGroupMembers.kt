/*
 * Adds userIds to the current group and returns the repository's result.
 */
package app.group.ui

suspend fun InviteGroupMembers(viewModel: GroupChatViewModel, userIds: List<Int>) = run {
    val groupId = viewModel.currentPage
    viewModel.repository.addGroupMembers(groupId, userIds)
}
