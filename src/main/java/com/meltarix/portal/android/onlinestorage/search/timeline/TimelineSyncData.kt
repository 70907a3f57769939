/*
 * Immutable snapshot of a timeline sync: sync point, optional eTag and hit count.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

data class TimelineSyncData(val syncPoint: Long, val eTag: String?, val hitCount: Int)
