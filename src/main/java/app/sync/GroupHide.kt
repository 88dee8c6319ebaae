package app.sync

/** Hides the given group messages (by local id) on this device. */
class GroupHide(private val repository: ChatRepository, private val localIds: List<Long>) {
    suspend operator fun invoke() {
        repository.groupDao.hide(localIds)
    }
}

/** Hides every message of a group on this device (clear history). */
suspend fun GroupHideAll(repository: ChatRepository, groupId: Int) {
    repository.groupDao.hideAllInGroup(groupId)
}
