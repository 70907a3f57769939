/*
 * Identifies the resource list and the timeline as places for PCL messages, each by its filter
 * name.
 */
package com.meltarix.portal.android.onlinestorage.advertising.pcl

/**
 * Places of the cloud screens where a PCL message can be shown; [locationName] is the value of
 * the display filter's location.
 */
enum class PclLocation(val locationName: String) {
    RESOURCE_LIST("resourceList"),
    TIMELINE("timeline")
}
