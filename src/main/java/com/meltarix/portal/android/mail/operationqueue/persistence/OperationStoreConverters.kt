/*
 * Room type converters that save an OperationType as its operationName string and rebuild it from
 * that string when a column is read.
 */
package com.meltarix.portal.android.mail.operationqueue.persistence

import androidx.room.TypeConverter
import com.meltarix.portal.android.mail.operationqueue.OperationType

class OperationStoreConverters {

    @TypeConverter
    fun fromStringToOperationType(value: String) = OperationType(value)

    @TypeConverter
    fun fromOperationTypeToString(operationType: OperationType) = operationType.operationName
}
