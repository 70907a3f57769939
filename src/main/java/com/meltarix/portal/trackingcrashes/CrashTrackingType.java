/*
 * Which crash reporting service is used: Sentry, or none at all.
 */
package com.meltarix.portal.trackingcrashes;

/**
 * The crash reporting service the config selects; stored by its name.
 */
public enum CrashTrackingType {
    SENTRY,
    NONE
}
