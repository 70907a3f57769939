package com.meltarix.portal.android.mail.trackandtrace.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.meltarix.portal.android.mail.trackandtrace.database.entities.ShipmentWithTracking
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.ShipmentEntity

import io.reactivex.Observable

/**
 * Shipments with their tracking history; the transaction keeps the shipment and its tracking rows
 * consistent.
 */
@Dao
abstract class ShipmentWithTrackingDao :
    BaseDao<ShipmentEntity>() {

    @Transaction
    @Query("SELECT * FROM Shipments WHERE _id=:shipmentId LIMIT 1")
    abstract fun getShipment(shipmentId: String?): ShipmentWithTracking?

    @Transaction
    @Query("SELECT * FROM Shipments WHERE accountUid=:accountUid AND mailUid=:mailUid")
    abstract fun getMailShipments(
        accountUid: String?,
        mailUid: String
    ): Observable<List<ShipmentWithTracking>>

    /**
     * Emits again whenever the Shipments table changes, as Room does for Observable queries.
     */
    @Transaction
    @Query("SELECT * FROM Shipments WHERE accountUid=:accountUid")
    abstract fun getShipmentsForAccount(accountUid: String): Observable<List<ShipmentWithTracking>>

    /**
     * EXISTS yields 0 or 1, which Room maps to false or true.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM Shipments WHERE _id=:shipmentId)")
    abstract fun shipmentExists(shipmentId: String?): Boolean

    /**
     * Deletes every shipment of the account.
     */
    @Query("DELETE FROM Shipments WHERE accountUid =:accountUid")
    abstract fun deleteShipmentsForAccount(accountUid: String)
}
