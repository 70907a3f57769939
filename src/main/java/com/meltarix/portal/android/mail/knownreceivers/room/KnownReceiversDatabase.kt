/*
 * Room database at schema version 2 holding only the KnownReceiverEntity table, serving
 * KnownReceiversDao.
 */
package com.meltarix.portal.android.mail.knownreceivers.room

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [KnownReceiverEntity::class], version = 2, exportSchema = false)
abstract class KnownReceiversDatabase : RoomDatabase() {
    abstract fun knownReceiversDao(): KnownReceiversDao
}
