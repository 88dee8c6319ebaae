package app.group.ui

import com.sybeto.app.data.db.GroupMemberEntity

/** The @-member list of the group input: the members offered and the user ids picked so far. */
class MentionController(private val members: List<GroupMemberEntity>) {
    val selectedIds = mutableSetOf<Int>()

    fun selectMember(index: Int) {
        selectedIds.add(members[index].userId)
    }

    fun memberDisplayName(index: Int): String = members[index].displayName
}
