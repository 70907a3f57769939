/*
 * Room database at schema version 1 holding only the domain table, serving DomainDao.
 */
package com.meltarix.portal.android.mail.emig.room

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [Domain::class], version = 1, exportSchema = false)
abstract class DomainDatabase : RoomDatabase() {
    abstract fun domainDao(): DomainDao
}
