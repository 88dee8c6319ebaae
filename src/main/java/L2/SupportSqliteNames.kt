package L2

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

// The androidx.sqlite types under the short names the database code uses.
typealias a_2 = SupportSQLiteDatabase
typealias b_2 = SupportSQLiteOpenHelper
