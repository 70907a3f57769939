/*
 * Checks QuietTime's window test for a window running past midnight and for one inside the day; in
 * both the start minute counts as inside and the end minute does not.
 */
package com.meltarix.portal.notifications;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.format.Time;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * New-mail notifications stay silent inside the quiet time window, also when it runs over midnight.
 */
@RunWith(RobolectricTestRunner.class)
public class QuietTimeTest {

    /**
     * Builds a Time on a fixed day; only hour and minute vary, in the argument order second,
     * minute, hour, day, month, year.
     */
    private static Time at(int hour, int minute) {
        Time time = new Time();
        time.set(0, minute, hour, 1, 0, 2026);
        return time;
    }

    @Test
    public void windowOverMidnightCoversTheLateEveningAndTheEarlyMorning() {
        // The start lies after the end, so the window wraps: 23:30 and 6:59 are inside, while 7:00
        // and noon are not.
        QuietTime quietTime = new QuietTime("21:00", "7:00");

        assertTrue(quietTime.isActive(at(23, 30)));
        assertTrue(quietTime.isActive(at(6, 59)));
        assertFalse(quietTime.isActive(at(7, 0)));
        assertFalse(quietTime.isActive(at(12, 0)));
    }

    @Test
    public void windowWithinTheDayEndsAtItsEnd() {
        QuietTime quietTime = new QuietTime("12:00", "13:30");

        // 12:00 is inside because the start counts, but 13:30 is outside because the end does not,
        // and 11:59 lies before the start.
        assertTrue(quietTime.isActive(at(12, 0)));
        assertFalse(quietTime.isActive(at(13, 30)));
        assertFalse(quietTime.isActive(at(11, 59)));
    }
}
