package I2

/** Room's Migration under the short name the database code uses. */
typealias a_2 = androidx.room.migration.Migration
