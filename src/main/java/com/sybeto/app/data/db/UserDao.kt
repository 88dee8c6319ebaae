/*
 * Room access to the users table: a live sorted list, bulk upsert, lookup by id, and a
 * wipe-and-refill that runs as one transaction.
 */
package com.sybeto.app.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface UserDao {
    /**
     * Friends come first because true sorts above false under DESC. Within each group, rows sort
     * by nickname, and username breaks ties.
     */
    @Query("SELECT * FROM users ORDER BY isFriend DESC, nickname ASC, username ASC")
    fun observeAll(): Flow<List<UserEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(list: List<UserEntity>)

    @Query("DELETE FROM users")
    suspend fun clear()

    @Query("SELECT * FROM users WHERE id = :id LIMIT 1")
    suspend fun byId(id: Int): UserEntity?

    @Transaction
    suspend fun replaceAll(list: List<UserEntity>) {
        clear()
        upsertAll(list)
    }
}
