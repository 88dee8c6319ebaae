/*
 * Room data access for the groups, group_members and group_messages tables. Flow queries re-emit
 * whenever Room sees a write to a table they read, so the upserts, deletes and flag updates here
 * drive those observers. reconcileGroups and replaceMembers each swap a whole set inside one
 * transaction. Messages are addressed by localId; serverId, ts and state are filled in later by
 * confirmSent or backfillServerId.
 */
package com.sybeto.app.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface GroupDao {
    // -------- Groups --------
    /** Groups with their last visible message and its sender's nickname (SQL: GroupDao_Impl). */
    @Query("SELECT g.id AS groupId, g.name AS name, g.avatar AS avatar, g.owner AS owner, g.count AS count, g.myRole AS myRole, g.notice AS notice, g.unread AS unread, g.updatedAt AS updatedAt, COALESCE(ml.text, '') AS lastText, COALESCE(ml.type, '') AS lastType, COALESCE(ml.ts, 0) AS lastTs, COALESCE(ml.senderId, 0) AS lastSender, COALESCE(ml.state, 1) AS lastState, CASE WHEN ml.recalled = 1 THEN 1 ELSE 0 END AS lastRecalled, COALESCE(gm.nickname, '') AS lastSenderName FROM groups g LEFT JOIN group_messages ml ON ml.localId = (SELECT m2.localId FROM group_messages m2 WHERE m2.groupId = g.id AND m2.hidden = 0 ORDER BY m2.ts DESC, m2.localId DESC LIMIT 1) LEFT JOIN group_members gm ON gm.groupId = g.id AND gm.userId = ml.senderId ORDER BY COALESCE(ml.ts, g.updatedAt * 1000) DESC")
    fun observeGroupRows(): Flow<List<GroupRow>>

    @Query("SELECT * FROM groups ORDER BY updatedAt DESC, id DESC")
    suspend fun allGroups(): List<GroupEntity>

    @Query("SELECT * FROM groups WHERE id = :groupId")
    suspend fun group(groupId: Int): GroupEntity?

    @Query("SELECT * FROM groups WHERE id = :groupId")
    fun observeGroup(groupId: Int): Flow<GroupEntity?>

    /**
     * REPLACE swaps the whole row on an id clash, so every column, including unread and myNick,
     * takes the incoming value.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertGroups(groups: List<GroupEntity>)

    @Query("DELETE FROM groups WHERE id = :groupId")
    suspend fun deleteGroup(groupId: Int)

    /**
     * Messages are only flagged hidden, not deleted. The group list query skips hidden rows, so a
     * group whose messages are all hidden shows an empty last message and sorts by updatedAt times
     * 1000.
     */
    @Query("UPDATE group_messages SET hidden = 1 WHERE groupId = :groupId")
    suspend fun hideAllInGroup(groupId: Int)

    @Query("DELETE FROM groups")
    suspend fun clear()

    @Query("DELETE FROM group_members")
    suspend fun clearAllMembers()

    @Query("DELETE FROM group_messages")
    suspend fun clearMessages()

    /**
     * Does nothing when no group has this id.
     */
    @Query("UPDATE groups SET unread = unread + 1 WHERE id = :groupId")
    suspend fun bumpUnread(groupId: Int)

    @Query("UPDATE groups SET unread = 0 WHERE id = :groupId")
    suspend fun clearUnread(groupId: Int)

    /**
     * Observers never see the deletes without the upserts. Example: local ids 1, 2, 3 and incoming
     * 2, 4 delete 1 and 3, then write 2 and 4. An empty list deletes every group. Only group rows
     * are removed, not their members or messages.
     */
    @Transaction
    suspend fun reconcileGroups(list: List<GroupEntity>) {
        val incomingIds = list.asSequence().map { it.id }.toSet()
        allGroups().forEach { group ->
            if (group.id !in incomingIds) deleteGroup(group.id)
        }
        upsertGroups(list)
    }

    // -------- Members --------
    @Query("SELECT * FROM group_members WHERE groupId = :groupId ORDER BY role DESC, userId ASC")
    fun observeMembers(groupId: Int): Flow<List<GroupMemberEntity>>

    @Query("SELECT * FROM group_members WHERE groupId = :groupId ORDER BY role DESC, userId ASC")
    suspend fun members(groupId: Int): List<GroupMemberEntity>

    @Query("SELECT * FROM group_members WHERE groupId = :groupId AND userId = :userId")
    fun observeMember(groupId: Int, userId: Int): Flow<GroupMemberEntity?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertMembers(members: List<GroupMemberEntity>)

    @Query("DELETE FROM group_members WHERE groupId = :groupId")
    suspend fun clearMembers(groupId: Int)

    @Transaction
    suspend fun replaceMembers(groupId: Int, members: List<GroupMemberEntity>) {
        // Clearing first drops members absent from the new list; an empty list leaves the group
        // with none.
        clearMembers(groupId)
        upsertMembers(members)
    }

    // -------- Messages --------
    @Query("SELECT * FROM group_messages WHERE groupId = :groupId ORDER BY localId ASC")
    fun observeMessages(groupId: Int): Flow<List<GroupMessageEntity>>

    /**
     * Takes the first limit rows by ascending serverId, so when a group holds more than limit
     * messages, the highest serverIds are left out.
     */
    @Transaction
    @Query("SELECT * FROM group_messages WHERE groupId = :groupId ORDER BY serverId ASC LIMIT :limit")
    suspend fun messages(groupId: Int, limit: Int = 200): List<GroupMessageEntity>

    /**
     * ABORT makes a clashing insert fail with an exception; the returned Long is the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(message: GroupMessageEntity): Long

    /**
     * On a clash the row is skipped and -1 is returned instead of a row id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertIgnore(message: GroupMessageEntity): Long

    @Query("UPDATE group_messages SET state = :state WHERE localId = :localId")
    suspend fun setState(localId: Long, state: Int)

    /**
     * Writes serverId, ts, state and mediaUrl in one UPDATE, so observers never see a serverId
     * without its ts and state.
     */
    @Query("UPDATE group_messages SET serverId = :serverId, ts = :ts, state = :state, mediaUrl = :url WHERE localId = :localId")
    suspend fun confirmSent(localId: Long, serverId: Long, ts: Long, state: Int, url: String?)

    @Query("UPDATE group_messages SET serverId = :serverId WHERE localId = :localId")
    suspend fun backfillServerId(localId: Long, serverId: Long)

    @Query("UPDATE group_messages SET favorited = :fav, favId = :favId WHERE localId = :localId")
    suspend fun setFavorited(localId: Long, fav: Boolean, favId: Long)

    /** [ids] are server ids. */
    @Query("UPDATE group_messages SET recalled = 1, text = NULL, mediaUrl = NULL, mediaThumb = NULL WHERE serverId IN (:ids) AND serverId > 0")
    suspend fun markRecalledAll(ids: List<Long>)

    /** [ids] are local ids. */
    @Query("UPDATE group_messages SET hidden = 1 WHERE localId IN (:ids)")
    suspend fun hide(ids: List<Long>)

    @Query("SELECT * FROM group_messages WHERE localId = :localId LIMIT 1")
    suspend fun byLocalId(localId: Long): GroupMessageEntity?

    @Query("SELECT * FROM group_messages WHERE clientId = :clientId LIMIT 1")
    suspend fun byClientId(clientId: String): GroupMessageEntity?

    @Query("SELECT COALESCE(MAX(serverId), 0) FROM group_messages WHERE groupId = :groupId")
    suspend fun maxServerIdIn(groupId: Int): Long
}
