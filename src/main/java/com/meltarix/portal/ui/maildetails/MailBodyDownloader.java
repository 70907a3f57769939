/*
 * Decides whether a mail's body still has to be fetched and, if so, starts the fetch. The check
 * runs as a Command through the RxCommandExecutor and reads the mail row from the
 * MailProviderClient. Its boolean result chooses one of three outcomes: an immediate true, a
 * no-network error, or the Observable from the CommandFactory's body download command. Callers
 * either subscribe to the protected Observable themselves or pass success and error consumers to
 * the public overload and keep the returned Disposable.
 */
package com.meltarix.portal.ui.maildetails;

import android.database.Cursor;

import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.commands.NoNetworkCommandException;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.database.MailListItemTypeHelper;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import timber.log.Timber;
import javax.inject.Inject;

public class MailBodyDownloader {

    private final MailProviderClient mailProviderClient;
    private final RxCommandExecutor rxCommandExecutor;
    private final CommandFactory commandFactory;
    private final ConnectivityManagerWrapper connectivityManagerWrapper;

    @Inject
    MailBodyDownloader(MailProviderClient mailProviderClient,
            RxCommandExecutor rxCommandExecutor,
            CommandFactory commandFactory,
            ConnectivityManagerWrapper connectivityManagerWrapper) {
        this.mailProviderClient = mailProviderClient;
        this.rxCommandExecutor = rxCommandExecutor;
        this.commandFactory = commandFactory;
        this.connectivityManagerWrapper = connectivityManagerWrapper;
    }

    /**
     * Subscribes at once; disposing the returned Disposable stops further delivery to onSuccess
     * and onError.
     */
    public Disposable download(final long mailId, Consumer<Boolean> onSuccess, Consumer<Throwable> onError) {
        return download(mailId).subscribe(onSuccess, onError);
    }

    /**
     * Connectivity is checked only after the local check asks for a download, so a mail whose body
     * file is already present completes with true while offline.
     */
    protected Observable<Boolean> download(final long mailId) {
        return rxCommandExecutor.asyncObservable(shouldDownloadBody(mailId))
                .flatMap(shouldDownLoadBody -> {
                    Timber.d("MailId: " + mailId + " Should Download Body: " + shouldDownLoadBody);
                    if (!shouldDownLoadBody) {
                        return Observable.just(true);
                    }

                    if (!connectivityManagerWrapper.isConnectedToInternet()) {
                        return Observable.error(new NoNetworkCommandException("Body couldn't downloaded due to no network."));
                    }

                    // Whatever the body download command emits or fails with passes through to the
                    // subscriber unchanged.
                    return commandFactory.createBodyDownloadCommand(mailId);
                });
    }

    /**
     * Yields false (no download) when the row is missing, the cursor is empty or the mail is an
     * inbox ad; otherwise it yields true exactly when no body file is available.
     */
    private Command<Boolean> shouldDownloadBody(final long mailId) {
        return () -> {
            boolean shouldDownLoadMail = true;
            Cursor mail = null;
            try {
                // The same cursor is handed to isInboxAd and isMailBodyFileAvailable, so this
                // projection must cover whatever columns they read.
                mail = mailProviderClient.getMail(mailId, new String[]{"_id", "mail_type", "body_downloaded", "body"});
                if (mail == null || !mail.moveToFirst() || MailListItemTypeHelper.isInboxAd(mail)) {
                    return false;
                }
                final boolean isMailBodyFileAvailable = mailProviderClient.isMailBodyFileAvailable(mail);
                // body file already present while state still says "downloading" (5): mark it as downloaded (1)
                if (isMailBodyFileAvailable &&
                        (mail.getInt(mail.getColumnIndex("body_downloaded")) == 5)) {
                    mailProviderClient.updateMailBodyState(mailId, 1);
                }

                shouldDownLoadMail = !isMailBodyFileAvailable;
            } finally {
                // Runs on the early false return and when the query or the state update throws, so
                // the cursor is closed on those paths too; getMail may also return null here.
                Io.closeQuietly(mail);
            }

            return shouldDownLoadMail;
        };
    }
}
