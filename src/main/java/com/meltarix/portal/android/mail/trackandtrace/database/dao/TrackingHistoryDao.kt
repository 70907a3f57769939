package com.meltarix.portal.android.mail.trackandtrace.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.TrackingEntity

@Dao
abstract class TrackingHistoryDao :
    BaseDao<TrackingEntity>() {

    /**
     * Returns all tracking rows of the shipment in no set order.
     */
    @Query("SELECT * FROM TrackingHistory WHERE shipmentUid=:shipmentId ")
    abstract fun getTrackingHistory(shipmentId: String?): List<TrackingEntity>

    /**
     * Newest tracking row by trackDate; the list holds at most one element and is empty when the
     * shipment has none.
     */
    @Query("SELECT * FROM TrackingHistory WHERE shipmentUid=:shipmentId order by trackDate desc limit 1")
    abstract fun getTrackingHistoryForShipment(shipmentId: String?): List<TrackingEntity>

    /**
     * Removes the whole tracking history of one shipment.
     */
    @Query("delete from TrackingHistory where shipmentUid=:shipmentId")
    abstract fun deleteHistoryForShipment(shipmentId: String?)
}
