package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.room

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * TimelineItem entity. This entity contains a resource together with the values used to sort and
 * group it in the timeline.
 *
 * id Unique and auto incremented id.
 * date Holds the date the resource was created.
 * day Day value with the form YearMonthDay used to group resources by year, month and day.
 * resource Contains the resource information.
 */
@Entity(
    tableName = "timelineItem",
    indices = [Index(value = ["date", "day"], name = "date")]
)
/**
 * Equality comes from the data class and covers every field, while ordering uses only day and id,
 * so two items can compare as 0 yet not be equal when their date or resource differ.
 */
data class TimelineItem(
    @PrimaryKey(autoGenerate = true) val id: Long,

    val date: Long,
    val day: Int,

    @Embedded(prefix = "resource_") val resource: TimelineResource?
) : Comparable<TimelineItem> {

    /**
     * Compares the day parameter to sort the timeline items by YearMonthDay value, and
     * in case of equality, compares the id to ensure an unique comparison result.
     * @param other The TimelineItem that will be compared with the current one
     * @return Positive Int if [day] is bigger. Negative Int if [day] is smaller. If [day] are
     *         equal, returns positive Int if [id] is bigger. Negative Int if [id] is smaller. If
     *         [id] are equal, returns 0 indicating that both are the same TimelineItem
     */
    override fun compareTo(other: TimelineItem): Int {
        val compareDayValue = day.compareTo(other.day)
        val compareUniqueId = id.compareTo(other.id)
        // Id breaks ties inside one day, so items from the same day keep a stable order. For
        // example, day 20191204 with ids 7 and 3 sorts id 3 first.
        return if (compareDayValue == 0) compareUniqueId else compareDayValue
    }
}
