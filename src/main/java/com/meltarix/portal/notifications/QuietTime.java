/*
 * Parses both times into minutes of the day once, then tests a given clock time against them. The
 * end minute is excluded, and equal start and end times mean the window is never active.
 */
package com.meltarix.portal.notifications;

import android.text.format.Time;

/**
 * A daily window between two times of day ("HH:mm"); a window whose end is before its start runs
 * over midnight.
 */
public class QuietTime {

    private final int startMinutes;
    private final int endMinutes;

    public QuietTime(String starts, String ends) {
        startMinutes = toMinutes(starts);
        endMinutes = toMinutes(ends);
    }

    public boolean isActive(Time now) {
        int minutes = now.hour * 60 + now.minute;
        if (startMinutes == endMinutes) {
            return false;
        }
        if (startMinutes < endMinutes) {
            return minutes >= startMinutes && minutes < endMinutes;
        }
        // Wrapping example: 21:00 to 7:00 is 1260 to 420, so 23:30 (1410) and 6:59 (419) are
        // active, while 7:00 is not.
        return minutes >= startMinutes || minutes < endMinutes;
    }

    private static int toMinutes(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }
}
