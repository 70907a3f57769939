/*
 * Notifies a callback when the content provider reports a change to one mail. register stores the
 * callback and subscribes to that mail's URI. Notifications arrive through a Handler on the main
 * looper, so receivedDbUpdate runs on the main thread. deregister unsubscribes. The Context used
 * for both is field-injected in the constructor, before either can be called.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.injection.ComponentProvider;

import javax.inject.Inject;

public class MailObserver extends ContentObserver {

    @Inject
    Context context;

    private MailObserverCallback callback;

    private final long mailId;

    public MailObserver(long mailId) {
        super(new Handler(Looper.getMainLooper()));
        // Injection fills context here, so register and deregister can use it.
        ComponentProvider.getApplicationComponent().inject(this);
        this.mailId = mailId;
    }

    @Override
    public boolean deliverSelfNotifications() {
        return false;
    }

    @Override
    public void onChange(boolean selfChange) {
        // changes are handled in onChange(boolean, Uri)
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // Matches when the id's decimal digits appear in the URI text, e.g. id 42 in a URI ending
        // in /42.
        if (uri.toString().contains(String.valueOf(mailId))) {
            callback.receivedDbUpdate();
        }
    }

    public void register(MailObserverCallback callback) {
        this.callback = callback;
        Uri singleMailUri = MailProvider.getSingleMailUri(context, mailId);
        // With notifyForDescendants false, only changes reported for this exact URI arrive.
        context.getContentResolver().registerContentObserver(singleMailUri, false, this);
    }

    public void deregister() {
        context.getContentResolver().unregisterContentObserver(this);
    }

    public interface MailObserverCallback {
        void receivedDbUpdate();
    }
}
