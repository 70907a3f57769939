/*
 * Timeline loading phases, each carrying the string key under which its timing is reported.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

enum class TimelineLoadingType(val value: String) {
    PREVIEW("preview"),
    INITIAL_LOAD("intialLoad"),
    DATA_POPULATION("dataPopulation"),
    INITIAL_CHANGED("loadInitialChanged"),
    INITIAL_UNCHANGED("loadInitialUnchanged")
}
