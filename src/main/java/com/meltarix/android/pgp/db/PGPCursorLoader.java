/*
 * Runs a supplied cursor query off the main thread, caches the last delivered cursor, and reloads
 * when that cursor's content observer fires. A change notified on the key store URI reaches the
 * observer, which calls forceLoad. deliverResult swaps in the new cursor and closes the old one
 * only after handing the new one over, so the consumer is never left holding a closed cursor.
 * Reset and cancel close whatever cursor would otherwise be left open.
 */
package com.meltarix.android.pgp.db;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

import java.util.concurrent.Callable;

/**
 * Loads a key store cursor in the background and loads again when the key store changes.
 */
class PGPCursorLoader extends AsyncTaskLoader<Cursor> {

    private final Callable<Cursor> query;
    private final ForceLoadContentObserver observer = new ForceLoadContentObserver();
    private Cursor cursor;

    PGPCursorLoader(Context context, Callable<Cursor> query) {
        super(context);
        this.query = query;
    }

    @Override
    public Cursor loadInBackground() {
        try {
            Cursor result = query.call();
            if (result != null) {
                // Touching the count makes the query execute here on the background thread instead
                // of lazily on first access from the UI.
                result.getCount();
                result.registerContentObserver(observer);
            }
            return result;
        } catch (Exception e) {
            // Checked exceptions from the query are wrapped so the load fails with a runtime
            // exception.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void deliverResult(Cursor data) {
        if (isReset()) {
            if (data != null) {
                data.close();
            }
            return;
        }
        Cursor old = cursor;
        cursor = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
        // The identity check matters because onStartLoading redelivers the cached cursor itself,
        // which must not be closed.
        if (old != null && old != data && !old.isClosed()) {
            old.close();
        }
    }

    @Override
    protected void onStartLoading() {
        if (cursor != null) {
            deliverResult(cursor);
        }
        // Reloads if content changed while stopped, or if nothing is cached yet.
        if (takeContentChanged() || cursor == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(Cursor data) {
        if (data != null && !data.isClosed()) {
            data.close();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        cursor = null;
    }
}
