/*
 * Renames group currentPage to the untrimmed name and returns the repository's result.
 */
package app.group.ui

internal class RenameGroupTask(private val viewModel: GroupChatViewModel, private val name: String) {
    suspend operator fun invoke(): Boolean = viewModel.repository.renameGroup(viewModel.currentPage, name)
}
