package com.meltarix.portal.android.onlinestorage.transfer;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Message;
import android.os.OperationCanceledException;

import androidx.loader.content.AsyncTaskLoader;

/**
 * A custom CursorLoader that additionally closes the Cursor that was loaded after the load has been canceled.
 */
@Deprecated
class DbCursorLoader extends AsyncTaskLoader<Cursor> {

    /**
     * What value for the handler message that coalesces content changes.
     */
    private static final int ON_CONTENT_CHANGED = 1337;

    /**
     * Self notifications are delivered too, so changes made through this loader's own writes also
     * trigger a reload.
     */
    private final ContentObserver observer = new ContentObserver(new Handler()) {
        /*
         * (non-Javadoc)
         * @see android.database.ContentObserver#onChange(boolean)
         */
        @Override
        public void onChange(boolean selfChange) {
            scheduleOnChange();
        }
        /*
         * (non-Javadoc)
         * @see android.database.ContentObserver#deliverSelfNotifications()
         */
        @Override
        public boolean deliverSelfNotifications() {
            return true;
        }
    };

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ON_CONTENT_CHANGED) {
                onContentChanged();
            }
        }

    };

    private CancellationSignal cancellationSignal;

    private Cursor loadedCursor;

    private final Uri uri;
    private final SQLiteDatabase db;
    private final String rawQuery;
    private String[] selectionArgs;

    DbCursorLoader(Context context, Uri uri, SQLiteDatabase db, String rawQuery,
                          String[] selectionArgs) {

        super(context);

        this.uri = uri;
        this.db = db;
        this.rawQuery = rawQuery;

        if (selectionArgs != null) {
            // Storing the selection arguments as copy not as reference.
            this.selectionArgs = selectionArgs.clone();
        }
    }

    /**
     * Schedules a content change for future execution by the main thread.
     */
    private void scheduleOnChange() {
        // Several changes within 300 ms collapse into one onContentChanged call, because a pending
        // message is never queued twice.
        if (!handler.hasMessages(ON_CONTENT_CHANGED)) {
            handler.sendEmptyMessageDelayed(ON_CONTENT_CHANGED, 300);
        }
    }

    /*
     * (non-Javadoc)
     * @see androidx.loader.content.AsyncTaskLoader#loadInBackground()
     */
    @Override
    public Cursor loadInBackground() {
        // The signal is created under the lock, so cancelLoadInBackground either sees it or the
        // load has already been marked cancelled.
        synchronized (this) {
            if (isLoadInBackgroundCanceled()) {
                throw new OperationCanceledException();
            }

            cancellationSignal = new CancellationSignal();
        }

        @SuppressWarnings("UnusedAssignment") Cursor cursor = null;
        try {
            cursor = db.rawQuery(rawQuery, selectionArgs);
            if (cursor != null) {
                synchronized (this) {
                    // A null signal here means the load was torn down while the query ran; the
                    // cursor is closed so it does not leak.
                    if (cancellationSignal == null || cancellationSignal.isCanceled()) {
                        cursor.close();
                        throw new OperationCanceledException("operation is cancelled");
                    }
                }

                setUpCursor(cursor);
            }

            return cursor;
        } finally {
            synchronized (this) {
                cancellationSignal = null;
            }
        }
    }

    /**
     * getCount forces the query to run on this background thread instead of on first access. On
     * any failure the cursor is closed before the exception is rethrown.
     */
    private void setUpCursor(Cursor cursor) {
        try {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
            cursor.getCount();
            cursor.registerContentObserver(observer);
        } catch (RuntimeException ex) {
            cursor.close();
            throw ex;
        }
    }

    @Override
    public void cancelLoadInBackground() {
        super.cancelLoadInBackground();

        synchronized (this) {
            if (cancellationSignal != null) {
                cancellationSignal.cancel();
            }
        }
    }

    @Override
    public void deliverResult(Cursor newCursor) {
        // After a reset nobody takes the result, so it is closed here to avoid leaking it.
        if (isReset()) {
            // An async query came in while the loader is stopped.  We
            // don't need the result.
            if (newCursor != null) {
                newCursor.close();
            }
            return;
        }
        Cursor oldCursor = loadedCursor;
        loadedCursor = newCursor;

        if (isStarted()) {
            super.deliverResult(newCursor);
        }

        // At this point we can release the resources associated with
        // 'oldCursor' if needed; now that the new result is delivered we
        // know that it is no longer in use.
        if (oldCursor != null && !oldCursor.equals(newCursor) && !oldCursor.isClosed()) {
            oldCursor.close();
        }
    }

    @Override
    protected void onStartLoading() {
        if (loadedCursor != null) {
            deliverResult(loadedCursor);
        }
        // A pending content change or a missing result forces a new query; otherwise the cached
        // cursor delivered above is enough.
        if (takeContentChanged() || loadedCursor == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    /**
     * Results of cancelled loads are never delivered, so this is the only place they get closed.
     */
    @Override
    public void onCanceled(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();

        // Ensure the loader is stopped
        onStopLoading();

        // Closed after the loader is stopped so that no delivery can race with closing the cursor.
        if (loadedCursor != null && !loadedCursor.isClosed()) {
            loadedCursor.close();
        }
        loadedCursor = null;
    }
}
