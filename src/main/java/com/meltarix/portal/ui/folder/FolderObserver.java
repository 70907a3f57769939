/*
 * Turns content-provider change notifications for folders into listener callbacks. Callers
 * register it either on one folder's URI or on the whole folder URI, and must call unregister to
 * stop delivery. Every change calls the folders-changed listener, and a change whose URI ends in
 * "?deleted" also calls the folder-deleted listener; a null listener is skipped.
 */
package com.meltarix.portal.ui.folder;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.meltarix.portal.android.database.MailProvider;

/**
 * Monitors changes to folders and notifies the given listeners.
 */
public class FolderObserver extends ContentObserver {
    private final Context context;
    private final FolderDeletedListener folderDeletedListener;
    private final FoldersChangedListener foldersChangedListener;

    public FolderObserver(Context context, FolderDeletedListener folderDeletedListener,
            FoldersChangedListener foldersChangedListener) {
        // Binding the handler to the main looper delivers onChange on the UI thread.
        super(new Handler(Looper.getMainLooper()));

        this.context = context;
        this.folderDeletedListener = folderDeletedListener;
        this.foldersChangedListener = foldersChangedListener;
    }

    @Override
    public void onChange(boolean selfChange) {
        // This callback carries no URI, and passing null means the deleted check can never match,
        // so only the changed listener fires.
        onChange(selfChange, null);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {

        if (foldersChangedListener != null) {
            foldersChangedListener.onFoldersChanged();
        }

        // The match is textual, so "?deleted" must be the whole end of the URI; a further query
        // parameter after it would hide the deletion.
        if (folderDeletedListener != null && uri != null && uri.toString().endsWith("?deleted")) {
            folderDeletedListener.onFolderDeleted();
        }
    }

    public void register(long folderId) {
        ContentResolver resolver = context.getContentResolver();

        // notifyForDescendants is false, so URIs below this folder URI do not trigger this
        // observer.
        resolver.registerContentObserver(MailProvider.getSingleFolderUri(context, folderId), false, this);
    }

    public void register() {
        ContentResolver resolver = context.getContentResolver();
        resolver.registerContentObserver(MailProvider.getFolderUri(context), false, this);
    }

    public void unregister() {
        ContentResolver resolver = context.getContentResolver();
        resolver.unregisterContentObserver(this);
    }
}
