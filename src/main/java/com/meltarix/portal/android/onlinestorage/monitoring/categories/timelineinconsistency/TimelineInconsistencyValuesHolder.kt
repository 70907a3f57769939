/*
 * Process-wide mutable counters shared through static fields, reachable from Java as statics; each
 * starts at -1.
 */
package com.meltarix.portal.android.onlinestorage.monitoring.categories.timelineinconsistency

import kotlin.jvm.JvmStatic

class TimelineInconsistencyValuesHolder {
    companion object {
        @JvmStatic
        var searchResultsCount: Int = -1

        @JvmStatic
        var facetValuesSum: Int = -1

        @JvmStatic
        var facetKeysCount: Int = -1
    }
}
