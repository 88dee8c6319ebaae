package com.sybeto.app.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface MessageDao {
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(message: MessageEntity): Long

    /** Returns -1 when a row with the same clientId already exists. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertIgnore(message: MessageEntity): Long

    @Query("UPDATE messages SET serverId = :serverId, ts = :ts, state = :state, mediaUrl = :url WHERE localId = :localId")
    suspend fun confirmSent(localId: Long, serverId: Long, ts: Long, state: Int, url: String?)

    @Query("UPDATE messages SET state = :state WHERE localId = :localId")
    suspend fun setState(localId: Long, state: Int)

    @Query("UPDATE messages SET serverId = :serverId WHERE localId = :localId AND serverId = 0")
    suspend fun backfillServerId(localId: Long, serverId: Long)

    @Query("UPDATE messages SET recalled = 1, text = NULL, mediaUrl = NULL, mediaThumb = NULL WHERE serverId = :serverId AND serverId > 0")
    suspend fun markRecalled(serverId: Long)

    /** [ids] are server ids. */
    @Query("UPDATE messages SET recalled = 1, text = NULL, mediaUrl = NULL, mediaThumb = NULL WHERE serverId IN (:ids) AND serverId > 0")
    suspend fun markRecalledAll(ids: List<Long>)

    /** [ids] are local ids. */
    @Query("UPDATE messages SET hidden = 1 WHERE localId IN (:ids)")
    suspend fun hide(ids: List<Long>)

    @Query("UPDATE messages SET favorited = :fav, favId = :favId WHERE localId = :localId")
    suspend fun setFavorited(localId: Long, fav: Boolean, favId: Long)

    @Query("DELETE FROM messages WHERE peerId = :peerId")
    suspend fun deleteConversation(peerId: Int)

    @Query("DELETE FROM messages")
    suspend fun clear()

    @Query("SELECT * FROM messages WHERE peerId = :peerId AND hidden = 0 ORDER BY ts ASC, localId ASC")
    fun observeConversation(peerId: Int): Flow<List<MessageEntity>>

    /** Newest first. */
    @Query("SELECT * FROM messages WHERE peerId = :peerId AND hidden = 0 ORDER BY ts DESC, localId DESC LIMIT :limit")
    suspend fun recent(peerId: Int, limit: Int): List<MessageEntity>

    @Query("SELECT * FROM messages WHERE state = 0 ORDER BY localId ASC")
    suspend fun pending(): List<MessageEntity>

    @Query("SELECT * FROM messages WHERE localId = :localId LIMIT 1")
    suspend fun byLocalId(localId: Long): MessageEntity?

    @Query("SELECT * FROM messages WHERE clientId = :clientId LIMIT 1")
    suspend fun byClientId(clientId: String): MessageEntity?

    @Query("SELECT COALESCE(MAX(serverId), 0) FROM messages WHERE peerId = :peerId")
    suspend fun maxServerIdIn(peerId: Int): Long

    @Query("SELECT COUNT(*) FROM messages")
    suspend fun count(): Int
}
