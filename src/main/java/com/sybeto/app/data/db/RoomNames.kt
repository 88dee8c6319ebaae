package com.sybeto.app.data.db

import androidx.sqlite.db.SupportSQLiteDatabase

// The short member names the database code calls, on the real androidx.sqlite / Room types.
internal fun SupportSQLiteDatabase.r(sql: String) = execSQL(sql)
