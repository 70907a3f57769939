package com.meltarix.portal.android.mail.trackandtrace.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.meltarix.portal.android.mail.trackandtrace.database.entities.OrderWithShipments
import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.VisibilityState
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.LocalVisibility
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.OrderEntity

import io.reactivex.Observable

/**
 * Orders with their shipments; the transaction on each relation query keeps the order and its
 * shipment list consistent.
 */
@Dao
abstract class OrderWithShipmentDao :
    BaseDao<OrderEntity>() {

    @Transaction
    @Query("SELECT * FROM Orders WHERE _id=:orderId LIMIT 1")
    abstract fun getOrder(orderId: String?): OrderWithShipments?

    @Transaction
    @Query("SELECT * FROM Orders WHERE mailUid=:mailUid AND accountUid=:accountUid LIMIT 2")
    abstract fun getMailOrders(
        accountUid: String,
        mailUid: String
    ): Observable<List<OrderWithShipments>>

    /**
     * Returns only orders in the given state that are also locally visible unless another
     * LocalVisibility is passed.
     */
    @Transaction
    @Query("SELECT * FROM Orders WHERE accountUid=:accountUid AND locallyVisible=:locallyVisible AND orderState=:visibility")
    abstract fun getOrders(
        accountUid: String,
        visibility: VisibilityState,
        locallyVisible: LocalVisibility = LocalVisibility.VISIBLE
    ): Observable<List<OrderWithShipments>>

    /**
     * Defaults to HIDDEN, so it lists the orders hidden on this device for the account.
     */
    @Transaction
    @Query("SELECT * FROM Orders WHERE accountUid=:accountUid AND locallyVisible=:locallyVisible")
    abstract fun getLocalHiddenOrders(
        accountUid: String,
        locallyVisible: LocalVisibility = LocalVisibility.HIDDEN
    ): List<OrderWithShipments>

    /**
     * Removes every order of the account whose orderId is not in orderIds; an empty list matches
     * nothing in NOT IN, so it deletes all the account's orders.
     */
    @Transaction
    @Query("DELETE FROM Orders WHERE orderId NOT IN (:orderIds) AND accountUid =:accountUid")
    abstract fun deleteOrdersById(accountUid: String, orderIds: List<String>)

    @Transaction
    @Query("SELECT orderId FROM Orders WHERE accountUid=:accountUid")
    abstract fun getAllOrderIds(accountUid: String): List<String>

    /**
     * Same pruning as deleteOrdersById but limited to the orders of one mail within the account.
     */
    @Query("DELETE FROM Orders WHERE orderId NOT IN (:orderIds) AND _id IN (SELECT _id FROM Orders WHERE accountUid = :accountUid AND mailUid = :mailUid)")
    abstract fun deleteOrdersByMailAndOrderId(
        accountUid: String,
        orderIds: List<String>,
        mailUid: String
    )

    /**
     * Deletes all orders of the account in one statement.
     */
    @Query("DELETE FROM Orders WHERE accountUid =:accountUid")
    abstract fun deleteOrdersForAccount(accountUid: String)
}
