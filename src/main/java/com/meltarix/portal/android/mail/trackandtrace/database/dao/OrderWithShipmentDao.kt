/*
 * Reads and deletes order rows for one account, returning each order with its shipments attached
 * through OrderWithShipments. Queries scoped to a mail treat mail_uids as a comma-separated list:
 * both the column and the searched uid are wrapped in commas, so only whole entries match. For
 * example, "12,345" matches mailUid "345" as ",345," but not "34". Observable queries emit again
 * when the queried tables change; the others return a single result.
 */
package com.meltarix.portal.android.mail.trackandtrace.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.meltarix.portal.android.mail.trackandtrace.database.entities.OrderWithShipments
import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.VisibilityState
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.LocalVisibility
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.OrderEntity

import io.reactivex.Observable

@Dao
abstract class OrderWithShipmentDao :
    BaseDao<OrderEntity>() {

    /**
     * Returns null when no row matches. This also happens for a null id, because order_id = NULL
     * is never true in SQL. The transaction keeps the order row and its shipment lookup in one
     * read.
     */
    @Transaction
    @Query("SELECT * FROM `order` WHERE order_id = :orderId")
    abstract fun getOrder(orderId: String?): OrderWithShipments?

    @Transaction
    @Query("SELECT * FROM `order` WHERE account_uid = :accountUid AND instr(',' || mail_uids || ',', ',' || :mailUid || ',') > 0")
    abstract fun getMailOrders(
        accountUid: String,
        mailUid: String
    ): Observable<List<OrderWithShipments>>

    /**
     * Newest first by modified. The default locallyVisible leaves out locally hidden orders unless
     * a caller passes another value.
     */
    @Transaction
    @Query("SELECT * FROM `order` WHERE account_uid = :accountUid AND visibility = :visibility AND locallyVisible = :locallyVisible ORDER BY modified DESC")
    abstract fun getOrders(
        accountUid: String,
        visibility: VisibilityState,
        locallyVisible: LocalVisibility = LocalVisibility.VISIBLE
    ): Observable<List<OrderWithShipments>>

    /**
     * Counterpart of getOrders for locally hidden orders. It has no visibility filter and no sort,
     * and it returns a one-time list instead of a stream.
     */
    @Transaction
    @Query("SELECT * FROM `order` WHERE account_uid = :accountUid AND locallyVisible = :locallyVisible")
    abstract fun getLocalHiddenOrders(
        accountUid: String,
        locallyVisible: LocalVisibility = LocalVisibility.HIDDEN
    ): List<OrderWithShipments>

    /**
     * Removes the account's orders whose orderId is in orderIds.
     */
    @Transaction
    @Query("DELETE FROM `order` WHERE account_uid = :accountUid AND order_id IN (:orderIds)")
    abstract fun deleteOrdersById(accountUid: String, orderIds: List<String>)

    /**
     * Returns only the id column for every order of the account, in no defined order.
     */
    @Transaction
    @Query("SELECT order_id FROM `order` WHERE account_uid = :accountUid")
    abstract fun getAllOrderIds(accountUid: String): List<String>

    /**
     * Same as deleteOrdersById but limited to the orders of one mail within the account.
     */
    @Query("DELETE FROM `order` WHERE account_uid = :accountUid AND order_id IN (:orderIds) AND instr(',' || mail_uids || ',', ',' || :mailUid || ',') > 0")
    abstract fun deleteOrdersByMailAndOrderId(
        accountUid: String,
        orderIds: List<String>,
        mailUid: String
    )

    /**
     * Removes every order of the account, whatever its visibility or mail.
     */
    @Query("DELETE FROM `order` WHERE account_uid = :accountUid")
    abstract fun deleteOrdersForAccount(accountUid: String)
}
