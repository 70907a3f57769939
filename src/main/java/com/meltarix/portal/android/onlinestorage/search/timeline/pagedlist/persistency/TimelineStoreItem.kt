/*
 * Models a stored timeline entry as one of two cases that share a date, so loaded resources and
 * placeholders can be sorted together.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency

import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.room.TimelineResource

/**
 * An item of the stored timeline: a loaded resource, or a placeholder that only knows its date.
 */
sealed class TimelineStoreItem {

    /** Creation time in millis; the timeline is sorted by it. */
    abstract val date: Long

    data class Resource(val timelineResource: TimelineResource) : TimelineStoreItem() {
        /**
         * Derived from the resource's creationMillis, so it always matches the resource.
         */
        override val date: Long
            get() = timelineResource.creationMillis
    }

    data class Placeholder(override val date: Long) : TimelineStoreItem()
}
