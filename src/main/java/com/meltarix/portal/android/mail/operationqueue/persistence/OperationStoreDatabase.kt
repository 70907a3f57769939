/*
 * Room database with the single operationStore table at schema version 1; OperationStoreConverters
 * maps the column values the entity cannot store directly.
 */
package com.meltarix.portal.android.mail.operationqueue.persistence

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(entities = [OperationStoreEntity::class], version = 1, exportSchema = false)
@TypeConverters(OperationStoreConverters::class)
abstract class OperationStoreDatabase : RoomDatabase() {
    abstract fun commandStoreDao(): OperationStoreDao
}
