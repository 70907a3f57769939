/*
 * Interface for the sequence of version codes this installation has run. Entries are looked up by
 * distance from the current one, and the whole sequence is also available as one string.
 */
package com.meltarix.portal.helper.versionhistory;

/**
 * The app versions (version codes) this installation ran, newest first.
 */
public interface AppVersionHistory {

    int currentVersion();

    /**
     * The version before the current one.
     */
    int previousVersion();

    /**
     * The version n updates before the current one.
     */
    int previousVersion(int n);

    /**
     * The history as text, for crash reports.
     */
    String versionHistory();
}
