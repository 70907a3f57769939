/*
 * Converts values Room cannot store directly into columns and back: dates become epoch
 * milliseconds, the state enums become their ordinal ints, and mail-uid lists become one
 * comma-joined string. Each pair of methods must stay inverse, since Room writes with one and
 * reads with the other.
 */
package com.meltarix.portal.android.mail.trackandtrace.database

import androidx.room.TypeConverter
import com.meltarix.portal.android.mail.trackandtrace.database.entities.MailUid
import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.ProgressState
import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.TrackingState
import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.VisibilityState
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.LocalVisibility
import java.util.Date

class RoomConverters {
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? = value?.let { Date(value) }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? = date?.time

    /**
     * Ints map by ordinal, so reordering enum constants changes the meaning of stored rows; a null
     * from fromInt throws on the !!.
     */
    @TypeConverter
    fun fromIntToProgressState(value: Int): ProgressState = ProgressState.fromInt(value)!!

    @TypeConverter
    fun fromProgressStateToInt(value: ProgressState): Int = value.ordinal

    @TypeConverter
    fun fromIntToVisibilityState(value: Int): VisibilityState = VisibilityState.fromInt(value)!!

    @TypeConverter
    fun fromVisibilityStateToInt(value: VisibilityState): Int = value.ordinal

    @TypeConverter
    fun fromIntToTrackingState(value: Int): TrackingState = TrackingState.fromInt(value)!!

    @TypeConverter
    fun fromTrackingStateToInt(value: TrackingState): Int = value.ordinal

    /**
     * An int outside the enum's index range throws ArrayIndexOutOfBoundsException.
     */
    @TypeConverter
    fun fromIntToLocalVisibility(value: Int): LocalVisibility = LocalVisibility.values()[value]

    @TypeConverter
    fun fromLocalVisibilityStateToInt(value: LocalVisibility): Int = value.ordinal

    /**
     * Blank pieces are dropped, so an empty string gives an empty list and "a,,b" gives two uids.
     */
    @TypeConverter
    fun fromStringToMailUidList(value: String): List<MailUid> =
            value.split(",")
                    .filter { it.isNotBlank() }
                    .map { MailUid(it) }

    @TypeConverter
    fun fromMailUidListToString(value: List<MailUid>): String = value.joinToString(separator = ",")
}
