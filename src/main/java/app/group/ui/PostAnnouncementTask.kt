/*
 * Sets group currentPage's announcement to the trimmed text and returns the repository's result.
 */
package app.group.ui

internal class PostAnnouncementTask(private val viewModel: GroupChatViewModel, private val announcement: String) {
    suspend operator fun invoke(): Boolean = viewModel.repository.updateGroupAnnouncement(viewModel.currentPage, announcement.trim())
}
