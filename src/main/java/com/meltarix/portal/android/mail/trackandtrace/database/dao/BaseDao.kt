/*
 * Generic Room DAO base with conflict-ignoring insert and update, a delete, and an upsert that
 * combines the list insert with an update inside one transaction.
 */
package com.meltarix.portal.android.mail.trackandtrace.database.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Transaction
import androidx.room.Update

abstract class BaseDao<T> {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insert(obj: T): Long

    @Update(onConflict = OnConflictStrategy.IGNORE)
    abstract fun update(obj: List<T>)

    @Delete
    abstract fun delete(obj: List<T>)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insert(obj: List<T>): List<Long>

    /**
     * Inserts all objects; those whose insert was ignored (row id -1) are updated instead.
     */
    @Transaction
    open fun insertOrUpdate(objList: List<T>) {
        val insertResult = insert(objList)
        val updateList = ArrayList<T>()
        // Result index i matches objList[i]. For example, results [5, -1, 7] send only the second
        // object to update.
        for (i in insertResult.indices) {
            if (insertResult[i] == -1L) {
                updateList.add(objList[i])
            }
        }
        // Skips the update call when every insert succeeded.
        if (updateList.isNotEmpty()) update(updateList)
    }

}
