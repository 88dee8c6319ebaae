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
    @Query("SELECT * FROM groups ORDER BY updatedAt DESC, id DESC")
    fun observeGroupRows(): Flow<List<GroupEntity>>

    @Query("SELECT * FROM groups ORDER BY updatedAt DESC, id DESC")
    suspend fun allGroups(): List<GroupEntity>

    @Query("SELECT * FROM groups WHERE id = :groupId")
    suspend fun group(groupId: Int): GroupEntity?

    @Query("SELECT * FROM groups WHERE id = :groupId")
    fun observeGroup(groupId: Int): Flow<GroupEntity?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertGroups(groups: List<GroupEntity>)

    @Query("DELETE FROM groups WHERE id = :groupId")
    suspend fun deleteGroup(groupId: Int)

    @Query("DELETE FROM group_messages WHERE groupId = :groupId")
    suspend fun hideAllInGroup(groupId: Int)

    @Query("DELETE FROM groups")
    suspend fun clear()

    @Query("DELETE FROM group_members")
    suspend fun clearAllMembers()

    @Query("DELETE FROM group_messages")
    suspend fun clearMessages()

    @Query("UPDATE groups SET unread = unread + 1 WHERE id = :groupId")
    suspend fun bumpUnread(groupId: Int)

    @Query("UPDATE groups SET unread = 0 WHERE id = :groupId")
    suspend fun clearUnread(groupId: Int)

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
        clearMembers(groupId)
        upsertMembers(members)
    }

    // -------- Messages --------
    @Query("SELECT * FROM group_messages WHERE groupId = :groupId ORDER BY localId ASC")
    fun observeMessages(groupId: Int): Flow<List<GroupMessageEntity>>

    @Transaction
    @Query("SELECT * FROM group_messages WHERE groupId = :groupId ORDER BY serverId ASC LIMIT :limit")
    suspend fun messages(groupId: Int, limit: Int = 200): List<GroupMessageEntity>

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(message: GroupMessageEntity): Long

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertIgnore(message: GroupMessageEntity): Long

    @Query("UPDATE group_messages SET state = :state WHERE localId = :localId")
    suspend fun setState(localId: Long, state: Int)

    @Query("UPDATE group_messages SET state = 1 WHERE localId = :localId AND state < 1")
    suspend fun confirmSent(localId: Long, serverId: Long, timestamp: Long, status: Int, clientId: String)

    @Query("UPDATE group_messages SET serverId = :serverId WHERE localId = :localId")
    suspend fun backfillServerId(localId: Long, serverId: Long)

    @Query("UPDATE group_messages SET favorited = :favorited, status = 13 WHERE localId = :localId OR (:serverId > 0 AND serverId = :serverId)")
    suspend fun setFavorited(localId: Long, favorited: Boolean, serverId: Long)

    @Query("UPDATE group_messages SET status = 5 WHERE localId IN (:ids)")
    suspend fun markRecalledAll(ids: List<Long>)

    @Query("UPDATE group_messages SET status = 11 WHERE localId IN (:ids)")
    suspend fun hide(ids: List<Long>)

    @Query("SELECT * FROM group_messages WHERE localId = :localId LIMIT 1")
    suspend fun byLocalId(localId: Long): GroupMessageEntity?

    @Query("SELECT * FROM group_messages WHERE clientId = :clientId LIMIT 1")
    suspend fun byClientId(clientId: String): GroupMessageEntity?

    @Query("SELECT MAX(serverId) FROM group_messages WHERE groupId = :groupId AND serverId > 0")
    suspend fun maxServerIdIn(groupId: Int): Long?
}
