/*
 * Lists the crash trackers a configuration can select, each carrying the string that identifies
 * it.
 */
package com.meltarix.portal.android.onlinestorage.config;

/**
 * Crash tracking service.
 */
public enum CrashTrackingType {

    /**
     * Type for sentry.io crash tracking.
     */
    SENTRY("SENTRY"),

    /**
     * No crash tracking.
     */
    NONE("NONE");

    private final String name;

    CrashTrackingType(String name) {
        this.name = name;
    }

    public String getValue() {
        return name;
    }

    /**
     * Matching ignores case, so "none" gives NONE. Any string that matches nothing, including
     * null, falls back to SENTRY.
     */
    static CrashTrackingType fromString(String typeString) {
        CrashTrackingType type = SENTRY;

        for (CrashTrackingType value : CrashTrackingType.values()) {
            if (value.getValue().equalsIgnoreCase(typeString)) {
                type = value;
                break;
            }
        }
        return type;
    }

}
