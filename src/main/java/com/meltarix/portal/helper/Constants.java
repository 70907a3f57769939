/*
 * Shared constants: a day in milliseconds, fragments of storage-full error messages, and the
 * preferences file and keys used elsewhere.
 */
package com.meltarix.portal.helper;

import java.util.concurrent.TimeUnit;

public class Constants {

    /**
     * Equals 86,400,000 ms, which fits in an int whose maximum is about 2.1 billion.
     */
    public static final int ONE_DAY = (int) TimeUnit.DAYS.toMillis(1);
    public static final int LOCAL_PREVIEW_LENGTH = 300;
    public static final String SQLITE_FULL_EXCEPTION_SQL_DISK_FULL = "SQLiteFullException";
    public static final String SQLITE_FULL_EXCEPTION_SQL_DISK_FULL_STATEMENT = "database or disk is full";
    public static final String SQLITE_FULL_EXCEPTION_NO_SPACE_LEFT = "ENOSPC";
    public static final String SQL_EXCEPTION_DATABASE_FULL_NO_COMMIT_POSSIBLE = "cannot commit - no transaction is active (code 1)";
    /**
     * Key and preferences file name that EmailMadeInGermanyUtils reads and writes for its
     * first-run flag.
     */
    public static final String STORE_CHIPS_FIRST_RUN = "chipsFirstTimeRun";
    public static final String PREFERENCES_CHIPS = "com.meltarix.portal.k9ui.chips";
    public static final String STORE_SHOW_ALL_FOLDERS = "STORE_SHOW_ALL_FOLDERS";

    private Constants() {
    }
}
