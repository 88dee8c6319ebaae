package J2

import androidx.room.util.TableInfo

// Room's TableInfo classes under the short names the generated AppDatabase_Impl uses.
typealias d_2 = TableInfo.Index

/** A column as the generated code lists it: primary-key position and origin first, then name, type, default, NOT NULL. */
fun a_2(primaryKeyPosition: Int, createdFrom: Int, name: String, type: String, defaultValue: String?, notNull: Boolean) =
    TableInfo.Column(name, type, notNull, primaryKeyPosition, defaultValue, createdFrom)
