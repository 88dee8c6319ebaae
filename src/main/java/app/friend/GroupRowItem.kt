/*
 * Wraps a GroupRow as a ListItem whose sort time is row.lastTs.
 */
package app.friend

import com.sybeto.app.data.db.GroupRow

data class GroupRowItem(val row: GroupRow) : ListItem {
    override val ts: Long
        get() = row.lastTs

    override fun toString(): String = "G(row=$row)"
}
