/*
 * Narrows ContentObserver's callbacks to one abstract method that takes the changed URI as text.
 * Both framework variants end in onChange(String), so a subclass handles every change in one
 * place.
 */
package com.meltarix.portal.android.onlinestorage.transfer.notification;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

/**
 * A content observer that hands on each change as the changed URI's text (null when the change
 * names no URI).
 */
public abstract class StringUriContentObserver extends ContentObserver {

    public StringUriContentObserver(Handler handler) {
        super(handler);
    }

    public abstract void onChange(String uriString);

    /**
     * Forwarded to the two-argument variant with a null URI, so old-style notifications take the
     * same path.
     */
    @Override
    public void onChange(boolean selfChange) {
        onChange(selfChange, null);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        onChange(uri != null ? uri.toString() : null);
    }
}
