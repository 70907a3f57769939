package com.meltarix.portal.android.mail.operationqueue.persistence

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.meltarix.portal.android.mail.operationqueue.OperationType

/**
 * Id 0 on insert gets a generated key; operationType is stored as text via
 * OperationStoreConverters.
 */
@Entity(tableName = "operationStore")
class OperationStoreEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long,

    @ColumnInfo(name = "operationType")
    val operationType: OperationType,

    val dataJson: String
)
