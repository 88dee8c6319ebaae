package com.sybeto.app.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface FriendDao {
    @Query("SELECT * FROM friends ORDER BY peerId ASC")
    suspend fun all(): List<FriendEntity>

    @Query("SELECT * FROM friends WHERE peerId = :peerId LIMIT 1")
    suspend fun find(peerId: Int): FriendEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(friend: FriendEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(list: List<FriendEntity>)

    @Query("DELETE FROM friends WHERE peerId = :peerId")
    suspend fun delete(peerId: Int)

    @Query("UPDATE friends SET remark = :remark WHERE peerId = :peerId")
    suspend fun setRemark(peerId: Int, remark: String)

    @Query("UPDATE friends SET unread = unread + 1 WHERE peerId = :peerId")
    suspend fun bumpUnread(peerId: Int)

    @Query("UPDATE friends SET unread = 0 WHERE peerId = :peerId")
    suspend fun clearUnread(peerId: Int)

    @Query("DELETE FROM friends")
    suspend fun clear()

    /** Friends with their last visible message, newest conversation first. */
    @Query(ROWS_SQL + " ORDER BY COALESCE(ml.ts, 0) DESC, f.peerId ASC")
    fun observeFriendRows(): Flow<List<FriendRow>>

    @Query(ROWS_SQL + " WHERE f.peerId = :peerId LIMIT 1")
    fun observeFriendRow(peerId: Int): Flow<FriendRow?>

    /** The server's friend list replaces the local one: friends it lacks are dropped, the rest upserted. */
    @Transaction
    suspend fun reconcileFriends(list: List<FriendEntity>) {
        val incomingIds = list.asSequence().map { it.peerId }.toSet()
        all().forEach { friend ->
            if (friend.peerId !in incomingIds) delete(friend.peerId)
        }
        upsertAll(list)
    }

    companion object {
        const val ROWS_SQL = """
        SELECT f.peerId AS peerId, f.username AS username, f.nickname AS nickname, f.avatar AS avatar,
               f.signature AS signature, f.remark AS remark, f.lastSeen AS lastSeen, f.unread AS unread,
               COALESCE(ml.text, '') AS lastText,
               COALESCE(ml.type, '') AS lastType,
               COALESCE(ml.ts, 0) AS lastTs,
               COALESCE(ml.fromMe, 0) AS lastFromMe,
               COALESCE(ml.state, 1) AS lastState,
               CASE WHEN ml.recalled = 1 THEN 1 ELSE 0 END AS lastRecalled
        FROM friends f
        LEFT JOIN messages ml ON ml.localId = (
            SELECT m2.localId FROM messages m2
            WHERE m2.peerId = f.peerId AND m2.hidden = 0
            ORDER BY m2.ts DESC, m2.localId DESC LIMIT 1
        )"""
    }
}
