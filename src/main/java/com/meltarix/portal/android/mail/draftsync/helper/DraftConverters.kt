/*
 * Room type converters that store Date as epoch milliseconds and the draft enums as Int columns.
 */
package com.meltarix.portal.android.mail.draftsync.helper

import androidx.room.TypeConverter
import com.meltarix.portal.android.mail.draftsync.enums.DraftAttachmentSourceType
import com.meltarix.portal.android.mail.draftsync.enums.DraftPriority
import com.meltarix.portal.android.mail.draftsync.enums.DraftSyncState
import java.util.Date

class DraftConverters {

    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        return value?.let { Date(it) }
    }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }

    @TypeConverter
    fun fromIntToDraftPriority(value: Int): DraftPriority {
        // 1 maps to HIGH and 5 to LOW; any other stored value, including unknown ones, falls back
        // to NORMAL.
        return when (value) {
            1 -> DraftPriority.HIGH
            5 -> DraftPriority.LOW
            else -> DraftPriority.NORMAL
        }
    }

    @TypeConverter
    fun fromDraftPriorityToInt(value: DraftPriority): Int {
        return value.priorityInt
    }

    @TypeConverter
    fun fromIntToSyncState(value: Int): DraftSyncState {
        // An Int that fromInt cannot map makes the !! throw NullPointerException while a row is
        // being read.
        return DraftSyncState.fromInt(value)!!
    }

    @TypeConverter
    fun fromSyncStateToInt(value: DraftSyncState): Int {
        // Writes the enum ordinal, so reordering DraftSyncState constants changes what stored
        // values mean.
        return value.ordinal
    }

    @TypeConverter
    fun fromIntToAttachmentSourceType(value: Int): DraftAttachmentSourceType {
        // As with sync state, an unmapped value throws NullPointerException through the !!.
        return DraftAttachmentSourceType.fromInt(value)!!
    }

    @TypeConverter
    fun fromAttachmentSourceTypeToInt(draftAttachmentSourceType: DraftAttachmentSourceType): Int {
        return draftAttachmentSourceType.value
    }
}
