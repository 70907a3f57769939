/*
 * Logs a failed mailbox sync and, when the exception signals a full device, hands off to the
 * shared out-of-storage handling. Any exception raised during this is logged, not propagated.
 */
package com.meltarix.portal.core.restmail.sync;

import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;

import com.meltarix.portal.helper.MailUtils;

import dagger.Reusable;

import timber.log.Timber;
import javax.inject.Inject;

@Reusable
class MailSyncExceptionHandler {

    @Inject
    public MailSyncExceptionHandler(){
        //this is here for dagger only
    }

    void handleDeviceFullException(String folderName, Exception e, String delta) {
        try {
            Timber.e(e, "synchronizeMailbox failed");
            // The text checked is the message followed by the cause. If either is null, it appears
            // as the word null.
            boolean isDeviceFullError = isDeviceFullException(e, e.getMessage() + e.getCause());
            if (isDeviceFullError) {
                MailUtils.handleOutOfStorageException();
            }
        } catch (Exception ex) {
            Timber.e(ex, "Could not set last checked on folder " + folderName + ":" + delta);
        }
    }

    /**
     * Matches two cases: an SQLiteFullException whose cause-plus-message text MailUtils classifies
     * as out of storage, or any SQLiteException whose message text reports a commit with no active
     * transaction.
     */
    private boolean isDeviceFullException(Exception e, String message) {
        // SQLite reports a full device only through the exception text, so the message is inspected
        if (e instanceof SQLiteFullException &&
                MailUtils.isOutOfStorageException(e.getCause() + e.getMessage())) {
           return true;
        } else if ((e instanceof SQLiteException) &&
                message.contains("cannot commit - no transaction is active (code 1)")) {
            return true;
        }
        return false;
    }
}
