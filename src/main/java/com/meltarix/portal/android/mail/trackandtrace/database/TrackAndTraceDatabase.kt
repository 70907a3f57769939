/*
 * Declares the Room database for track-and-trace data, whose generated implementation hands out
 * the four DAOs.
 */
package com.meltarix.portal.android.mail.trackandtrace.database

import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.meltarix.portal.android.mail.trackandtrace.database.dao.OrderShipmentRelationDao
import com.meltarix.portal.android.mail.trackandtrace.database.dao.OrderWithShipmentDao
import com.meltarix.portal.android.mail.trackandtrace.database.dao.ShipmentWithTrackingDao
import com.meltarix.portal.android.mail.trackandtrace.database.dao.TrackingHistoryDao

/**
 * Registering the converters at class level lets every entity and DAO in this database use them
 * for dates, enums and uid lists.
 */
@TypeConverters(RoomConverters::class)
internal abstract class TrackAndTraceDatabase : RoomDatabase() {
    abstract fun shipmentDao(): ShipmentWithTrackingDao
    abstract fun orderDao(): OrderWithShipmentDao
    abstract fun trackingHistoryDao(): TrackingHistoryDao
    abstract fun orderShipmentRelationDao(): OrderShipmentRelationDao
}
