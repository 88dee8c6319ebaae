/*
 * One row of the users table, keyed by id. Every other column has a default, so a row can be built
 * from partial data.
 */
package com.sybeto.app.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "users")
data class UserEntity(
    @PrimaryKey val id: Int,
    val username: String = "",
    val nickname: String = "",
    val avatar: String = "",
    val signature: String = "",
    val gender: Int = 0,
    val birthday: String = "",
    val region: String = "",
    val isFriend: Boolean = false,
    val lastSeen: Long = 0,
)
