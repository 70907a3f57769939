/*
 * Sealed set of timeline row kinds, each with a timestamp: resources take it from creationMillis,
 * the others carry it directly. Abstract equals and hashCode force each subclass to supply them,
 * which data classes generate.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist

@Suppress("RemoveExplicitSuperQualifier")
sealed class TimelineItem {
    data class Resource(val resource: ResourceLight) : TimelineItem() {
        override val timestamp: Long
            get() = resource.creationMillis
    }

    data class Section(override val timestamp: Long) : TimelineItem()

    data class Placeholder(override val timestamp: Long) : TimelineItem()

    data class Footer(override val timestamp: Long, val itemsCount: Int) : TimelineItem()

    abstract val timestamp: Long

    abstract override fun equals(other: Any?): Boolean

    abstract override fun hashCode(): Int
}
