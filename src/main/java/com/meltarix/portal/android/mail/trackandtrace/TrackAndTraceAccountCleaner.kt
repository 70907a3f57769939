/*
 * Removes an account's track-and-trace data when the account is cleaned. It receives its two DAOs
 * by injection.
 */
package com.meltarix.portal.android.mail.trackandtrace

import android.content.Context

import com.meltarix.portal.android.mail.contracts.AccountCleaningData
import com.meltarix.portal.android.mail.contracts.AccountDataHolder
import com.meltarix.portal.android.mail.trackandtrace.database.dao.OrderWithShipmentDao
import com.meltarix.portal.android.mail.trackandtrace.database.dao.ShipmentWithTrackingDao
import javax.inject.Inject

internal class TrackAndTraceAccountCleaner @Inject constructor(
    private val orderWithShipmentDao: OrderWithShipmentDao,
    private val shipmentWithTrackingDao: ShipmentWithTrackingDao
) : AccountDataHolder {

    /**
     * Deletes orders first, then shipments, both matched by the cleaning data's account UUID.
     */
    override fun cleanAccountData(context: Context, cleaningData: AccountCleaningData) {
        // If this call throws, the shipment deletion below does not run.
        orderWithShipmentDao.deleteOrdersForAccount(cleaningData.accountUuid)
        shipmentWithTrackingDao.deleteShipmentsForAccount(cleaningData.accountUuid)
    }
}
