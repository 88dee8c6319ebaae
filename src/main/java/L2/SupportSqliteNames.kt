package L2

import androidx.sqlite.db.SupportSQLiteDatabase

// The androidx.sqlite database type under the short name the database code uses.
typealias a_2 = SupportSQLiteDatabase
