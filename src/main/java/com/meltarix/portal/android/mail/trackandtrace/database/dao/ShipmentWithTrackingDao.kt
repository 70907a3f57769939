/*
 * Queries shipment rows with their tracking rows attached through ShipmentWithTracking, looked up
 * by shipment id, by account or by mail. It also offers an existence check and an account-wide
 * delete. The mail lookup uses the same comma-wrapped instr match as the order queries, so only
 * whole entries of mail_uids match.
 */
package com.meltarix.portal.android.mail.trackandtrace.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.meltarix.portal.android.mail.trackandtrace.database.entities.ShipmentWithTracking
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.ShipmentEntity

import io.reactivex.Observable

@Dao
abstract class ShipmentWithTrackingDao :
    BaseDao<ShipmentEntity>() {

    /**
     * Returns null when no row matches, which also happens for a null id because shipment_id =
     * NULL is never true.
     */
    @Transaction
    @Query("SELECT * FROM shipment WHERE shipment_id = :shipmentId")
    abstract fun getShipment(shipmentId: String?): ShipmentWithTracking?

    @Transaction
    @Query("SELECT * FROM shipment WHERE account_uid = :accountUid AND instr(',' || mail_uids || ',', ',' || :mailUid || ',') > 0")
    abstract fun getMailShipments(
        accountUid: String?,
        mailUid: String
    ): Observable<List<ShipmentWithTracking>>

    @Transaction
    @Query("SELECT * FROM `shipment` WHERE account_uid = :accountUid")
    abstract fun getShipmentsForAccount(accountUid: String): Observable<List<ShipmentWithTracking>>

    /**
     * A count of 0 maps to false, any other count to true.
     */
    @Query("SELECT COUNT() FROM shipment where shipment_id = :shipmentId")
    abstract fun shipmentExists(shipmentId: String?): Boolean

    @Query("DELETE FROM `shipment` WHERE account_uid = :accountUid")
    abstract fun deleteShipmentsForAccount(accountUid: String)
}
