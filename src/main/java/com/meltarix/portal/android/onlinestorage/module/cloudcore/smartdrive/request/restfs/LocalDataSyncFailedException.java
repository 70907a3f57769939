/*
 * Checked exception that syncLocalDB methods declare; both constructors take a message, and the
 * second also keeps the underlying cause.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

/**
 * The server's answer could not be written to the local database.
 */
public class LocalDataSyncFailedException extends Exception {

    public LocalDataSyncFailedException(String message) {
        super(message);
    }

    public LocalDataSyncFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
