/*
 * Room DAO for the operationStore table: insertCommand returns the new row id, deleteCommand
 * removes a row by primary key, and getAllCommands returns every stored row.
 */
package com.meltarix.portal.android.mail.operationqueue.persistence

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface OperationStoreDao {

    @Insert
    fun insertCommand(operationStoreEntity: OperationStoreEntity): Long

    @Delete
    fun deleteCommand(operationStoreEntity: OperationStoreEntity)

    /**
     * In insertion order, so recreated operations keep their queue order.
     */
    @Query("SELECT * FROM operationStore ORDER BY id ASC")
    fun getAllCommands(): List<OperationStoreEntity>
}
