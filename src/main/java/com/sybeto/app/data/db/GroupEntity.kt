/*
 * Room row for the groups table, keyed by id; every other column has a default, so a row can be
 * built from just an id.
 */
package com.sybeto.app.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "groups")
data class GroupEntity(
    @PrimaryKey val id: Int,
    val name: String = "",
    val avatar: String = "",
    val owner: Int = 0,
    val notice: String = "",
    val count: Int = 0,
    val myRole: Int = 0,
    val myNick: String = "",
    val unread: Int = 0,
    val updatedAt: Int = 0
)
