/*
 * Three kinds of monitoring log, each mapped to a camel-case string that differs from the
 * constant's name.
 */
package com.meltarix.portal.android.onlinestorage.monitoring.context

/**
 * The kind of a monitoring log; its value names the payload in the sent JSON.
 */
enum class Category(val value: String) {
    TIMELINE("timeline"),
    TIMELINE_INCONSISTENCY("timelineInconsistency"),
    USAGE("usage")
}
