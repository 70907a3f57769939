/*
 * Declares the Room operations for the event queue: store, delete and list each of the three
 * entity kinds. AppMonEntityDao_Impl holds the SQL and the binding behind each of them.
 */
package com.meltarix.portal.android.lib.appmon.persistence;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * Stores AppMon events that are not sent yet, one table a kind of event.
 */
@Dao
public interface AppMonEntityDao {

    /**
     * With REPLACE, storing an entity whose id already has a row overwrites that row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void storeMonitoringEntity(MonitoringEntity entity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void storeErrorEntity(ErrorEntity entity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void storeMeasurementEntity(MeasurementEntity entity);

    /**
     * A delete matches only on the primary key id, so the other fields of the given entity are
     * ignored.
     */
    @Delete
    void deleteMonitoringEntity(MonitoringEntity entity);

    @Delete
    void deleteErrorEntity(ErrorEntity entity);

    @Delete
    void deleteMeasurementEntity(MeasurementEntity entity);

    /**
     * Returns every stored row in no guaranteed order, or an empty list when the table is empty.
     */
    @Query("SELECT * FROM MonitoringEntity")
    List<MonitoringEntity> getMonitoringEntities();

    @Query("SELECT * FROM ErrorEntity")
    List<ErrorEntity> getErrorEntities();

    @Query("SELECT * FROM MeasurementEntity")
    List<MeasurementEntity> getMeasurementEntities();
}
