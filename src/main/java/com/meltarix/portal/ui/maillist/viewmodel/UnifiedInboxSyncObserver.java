/*
 * Registers one ContentObserver on the single-folder uri of each folder that a cursor lists, and
 * turns every change notification into one run of a callback, without saying which folder changed.
 * Call register with the folder cursor to start and unregister when done; one unregister call
 * removes all the folder registrations at once.
 */
package com.meltarix.portal.ui.maillist.viewmodel;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.BaseColumns;

import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.lib.util.Io;

/**
 * Watches every folder of the unified inbox, so the unified list learns when any of them starts
 * or stops refreshing. Callbacks run on the main thread.
 */
public class UnifiedInboxSyncObserver extends ContentObserver {

    private final Context context;
    private final Runnable syncStateChangedCallback;

    public UnifiedInboxSyncObserver(Context context, Runnable syncStateChangedCallback) {
        // A main-looper Handler makes ContentResolver deliver onChange on the main thread.
        super(new Handler(Looper.getMainLooper()));
        this.context = context;
        this.syncStateChangedCallback = syncStateChangedCallback;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Forwards to the two-argument form, so both notification paths end in the same callback.
        onChange(selfChange, null);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        syncStateChangedCallback.run();
    }

    /**
     * Registers for each folder row of the cursor (its _id column) and closes the cursor.
     */
    public void register(Cursor folderCursor) {
        ContentResolver resolver = context.getContentResolver();
        try {
            int idIndex = folderCursor.getColumnIndex(BaseColumns._ID);
            while (folderCursor.moveToNext()) {
                // notifyForDescendants is false, so only changes reported for the exact folder uri
                // reach this observer.
                resolver.registerContentObserver(
                        MailProvider.getSingleFolderUri(context, folderCursor.getLong(idIndex)), false, this);
            }
        } finally {
            Io.closeQuietly(folderCursor);
        }
    }

    public void unregister() {
        context.getContentResolver().unregisterContentObserver(this);
    }
}
