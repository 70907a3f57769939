package com.meltarix.portal.android.mail.trackandtrace.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.OrderShipmentEntity

/**
 * Rows of the OrderShipment table; insert, update and delete come from BaseDao.
 */
@Dao
abstract class OrderShipmentRelationDao : BaseDao<OrderShipmentEntity>() {

    /**
     * Returns every relation row regardless of account.
     */
    @Query("SELECT * FROM OrderShipment")
    abstract fun getAllRelations(): List<OrderShipmentEntity>

}
