/*
 * Two constants, one for each kind of timeline the package tells apart.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

/**
 * The photo timeline of all media, or the timeline of a search's results.
 */
enum class TimelineType {
    TIMELINE_REGULAR,
    TIMELINE_SEARCH
}
