package app.sync

/** friends/remark: the [RemarkUpdater] call in the form the remark job uses. */
class FriendRemarkCall(private val repository: ChatRepository, private val friendId: Int, private val remark: String) {
    suspend operator fun invoke() = RemarkUpdater(repository, friendId, remark).update()
}
