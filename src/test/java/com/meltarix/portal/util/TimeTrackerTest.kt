/*
 * One fake clock returns whatever uptime the test puts in now, so every measured span is exact and
 * two TimeTracker instances read the same time.
 */
package com.meltarix.portal.util

import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * A mark started through one tracker is read through another (the host screen starts it, the
 * permission check reads it); ending a mark clears it, and an unknown mark measures 0.
 */
class TimeTrackerTest {

    private var now = 1_000L
    private val clock = object : TimeProvider() {
        override fun getUptimeMillis() = now
    }

    @Test
    fun marksAreSharedAndEndedOnce() {
        TimeTracker(clock).trackStart("HostActivity.onCreate")
        now += 250
        val reader = TimeTracker(clock)

        assertEquals(250L, reader.trackIntermediate("HostActivity.onCreate"))
        now += 50
        assertEquals(300L, reader.trackEnd("HostActivity.onCreate"))
        // The first trackEnd removed the mark, so a second end finds none and returns 0, like a
        // mark never started.
        assertEquals(0L, reader.trackEnd("HostActivity.onCreate"))
        assertEquals(0L, reader.trackIntermediate("never.started"))
    }
}
