/*
 * Wraps a FriendRow as a ListItem whose sort time is row.lastTs.
 */
package app.friend

import com.sybeto.app.data.db.FriendRow

data class FriendRowItem(val row: FriendRow) : ListItem {
    override val ts: Long
        get() = row.lastTs

    override fun toString(): String = "F(row=$row)"
}
