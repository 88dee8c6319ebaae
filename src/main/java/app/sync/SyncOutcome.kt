/*
 * Carries a sync result: new messages, change flags and an optional error.
 */
package app.sync

import com.sybeto.app.data.db.GroupMessageEntity
import com.sybeto.app.data.db.MessageEntity

/**
 * Only ok is required; the rest default to empty, false or null.
 */
data class SyncOutcome(val ok: Boolean, val newIncoming: List<MessageEntity> = emptyList(), val friendsChanged: Boolean = false, val newGroupIncoming: List<GroupMessageEntity> = emptyList(), val groupsChanged: Boolean = false, val error: String? = null)
