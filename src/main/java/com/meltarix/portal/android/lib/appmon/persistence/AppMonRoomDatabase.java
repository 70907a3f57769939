/*
 * Declares the Room database that holds the three tables of unsent AppMon events. Its DAO is
 * reached through appMonEntityDao.
 */
package com.meltarix.portal.android.lib.appmon.persistence;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

/**
 * The database of unsent AppMon events. Room generates its implementation
 * (AppMonRoomDatabase_Impl) with its annotation processor.
 */
@Database(entities = {MonitoringEntity.class, ErrorEntity.class, MeasurementEntity.class}, version = 1, exportSchema = false)
@TypeConverters(MapTypeConverter.class)
public abstract class AppMonRoomDatabase extends RoomDatabase {

    // Room implements this accessor, and the DAO it returns uses the converters declared on this
    // class.
    public abstract AppMonEntityDao appMonEntityDao();
}
