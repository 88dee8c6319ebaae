package J2

import androidx.room.util.TableInfo

/** A column as the generated code lists it: primary-key position and origin first, then name, type, default, NOT NULL. */
fun a_2(primaryKeyPosition: Int, createdFrom: Int, name: String, type: String, defaultValue: String?, notNull: Boolean) =
    TableInfo.Column(name, type, notNull, primaryKeyPosition, defaultValue, createdFrom)
