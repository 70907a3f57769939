/*
 * Reads and deletes the tracking rows of one shipment, matched on the shipment_id column.
 * ShipmentWithTracking instead links tracking rows through shipmentUid.
 */
package com.meltarix.portal.android.mail.trackandtrace.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.TrackingEntity

@Dao
abstract class TrackingHistoryDao :
    BaseDao<TrackingEntity>() {

    @Query("SELECT * FROM tracking where shipment_id = :shipmentId")
    abstract fun getTrackingHistory(shipmentId: String?): List<TrackingEntity>

    /**
     * All tracking rows of the shipment, as getTrackingHistory.
     */
    @Query("SELECT * FROM tracking where shipment_id = :shipmentId")
    abstract fun getTrackingHistoryForShipment(shipmentId: String?): List<TrackingEntity>

    /**
     * A null id deletes nothing, since shipment_id = NULL matches no row.
     */
    @Query("DELETE FROM tracking WHERE shipment_id = :shipmentId")
    abstract fun deleteHistoryForShipment(shipmentId: String?)
}
