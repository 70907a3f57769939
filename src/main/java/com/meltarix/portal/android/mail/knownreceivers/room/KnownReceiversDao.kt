/*
 * Room DAO for stored receivers: a single lookup by exact address, a plain insert and update,
 * cursors ordered highest contact count first, and a delete of all rows.
 */
package com.meltarix.portal.android.mail.knownreceivers.room

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface KnownReceiversDao {

    @Query("SELECT * FROM KnownReceiverEntity WHERE email_address = :email LIMIT 1")
    fun get(email: String): KnownReceiverEntity?

    @Insert
    fun insert(knownReceiverEntity: KnownReceiverEntity)

    @Update
    fun update(knownReceiverEntity: KnownReceiverEntity)

    @Query("SELECT * FROM KnownReceiverEntity ORDER BY contacted_count DESC")
    fun getAll(): Cursor

    /**
     * The constraint is matched as given, so callers supply any % wildcards; SQLite LIKE ignores
     * ASCII case.
     */
    @Query("SELECT * FROM KnownReceiverEntity WHERE email_address LIKE :constraint OR display_name LIKE :constraint ORDER BY contacted_count DESC")
    fun getByConstraint(constraint: String): Cursor

    @Query("DELETE FROM KnownReceiverEntity")
    fun deleteAllContacts()
}
