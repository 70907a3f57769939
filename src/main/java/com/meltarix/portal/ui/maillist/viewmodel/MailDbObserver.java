/*
 * Listens for changes on the mail provider's extended view URI and reports each one to the mail
 * list update observer as a folder content change. Nothing is received until register() is called,
 * and unregister() removes this observer from the same context's content resolver.
 */
package com.meltarix.portal.ui.maillist.viewmodel;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.ui.maillist.MailListObserver;
import com.meltarix.portal.ui.maillist.MailListUpdateObserver;

import timber.log.Timber;

public class MailDbObserver extends ContentObserver implements MailListObserver {

    private final Context context;
    private final MailListUpdateObserver mailListUpdateObserver;

    // MainLooper => because we want the onChange to be done on the UI thread
    public MailDbObserver(Context context, MailListUpdateObserver mailListUpdateObserver) {
        super(new Handler(Looper.getMainLooper()));
        this.context = context;
        this.mailListUpdateObserver = mailListUpdateObserver;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Routes the one-argument callback into the two-argument version so that both callbacks
        // notify the same way.
        onChange(selfChange, null);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        Timber.d("DB triggers onChange %s", selfChange);
        mailListUpdateObserver.onFolderContentChanged();
    }

    public void register() {
        Uri mailExtendedViewUri = MailProvider.getMailExtendedViewUri(context);
        // Passing false means changes to URIs below this one do not trigger onChange.
        context.getContentResolver().registerContentObserver(mailExtendedViewUri, false, this);
    }

    @Override
    public void unregister() {
        context.getContentResolver().unregisterContentObserver(this);
    }
}
