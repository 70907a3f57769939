/*
 * A clock read through an overridable instance method that returns System.currentTimeMillis, in
 * milliseconds since the Unix epoch.
 */
package com.meltarix.portal.android.lib.util;

/**
 * Gives the current time; callers take it as a parameter so tests can hand in another clock.
 */
public class TimeHelper {

    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
