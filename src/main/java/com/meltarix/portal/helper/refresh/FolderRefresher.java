/*
 * Turns a refresh request for one folder into commands on the PersistentCommandEnqueuer, with one
 * branch per connectivity case. An offline push request looks up the account, may show a doze
 * notification, queues the refresh for later and schedules RetryOperationsJob. An online request,
 * or an offline request for the outbox, enqueues a folder-list command and then a refresh of the
 * folder if it still exists. Any other offline request clears the folder's refreshing flag and, if
 * asked to, posts a no-connection toast. Network state is read afresh through
 * ConnectivityManagerWrapper at each check.
 */
package com.meltarix.portal.helper.refresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.evernotejob.RetryOperationsJob;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.notifications.message.MessageNotificationBuilder;
import com.meltarix.portal.service.PersistentCommandEnqueuer;

import de.web.mobile.android.mail.R;

import timber.log.Timber;

/**
 * Refresher for a single folder, also used from a push notification
 */
public class FolderRefresher implements MailRefresher {

    private final Context context;
    private final MessageNotificationBuilder messageNotificationBuilder;
    private final PersistentCommandEnqueuer persistentCommandEnqueuer;
    private final FolderProviderClient folderProviderClient;
    private final ConnectivityManagerWrapper connectivityManagerWrapper;
    private final boolean showErrorToast;
    private boolean triggeredByPush;
    private long folderId;
    private long accountId;

    public FolderRefresher(final Context context, final FolderProviderClient folderProviderClient, final PersistentCommandEnqueuer persistentCommandEnqueuer, final MessageNotificationBuilder messageNotificationBuilder, long accountId, long folderId, boolean triggeredByPush, final boolean showErrorToast, final ConnectivityManagerWrapper connectivityManagerWrapper) {
        this.context = context;
        this.folderProviderClient = folderProviderClient;
        this.folderId = folderId;
        this.accountId = accountId;
        this.triggeredByPush = triggeredByPush;
        this.showErrorToast = showErrorToast;
        this.persistentCommandEnqueuer = persistentCommandEnqueuer;
        this.messageNotificationBuilder = messageNotificationBuilder;
        this.connectivityManagerWrapper = connectivityManagerWrapper;
    }

    /**
     * Returns true only when a folder refresh was enqueued immediately; the deferred push path
     * always returns false.
     */
    @Override
    public boolean refresh() {
        if (!hasNetworkConnection() && triggeredByPush) {
            Timber.d("No network, but triggered by push; queue refresh for later and trigger RetryOperationsJob");
            Account account = ComponentProvider.getApplicationComponent().getPreferences().getAccount(accountId);
            // An unknown account skips the notification, the queued refresh and the retry alike,
            // so an offline push for it only returns false.
            if (account != null) {
                // The notification depends on the account's mail notification setting, but the
                // refresh is queued either way.
                if (account.getNotificationSetting().isMailNotificationEnabled()) {
                    messageNotificationBuilder.showDozeNotification(context, account);
                }
                persistentCommandEnqueuer.queueRefresh(accountId, folderId);
                scheduleRetry();
            }
            return false;
        } else if (hasNetworkConnection() || isOutboxFolder()) {
            return refreshFolder();
        } else {
            handleNoConnection();
            return false;
        }
    }

    /**
     * Reads the folder from the provider on each call; a folder that is not found counts as not
     * the outbox.
     */
    protected boolean isOutboxFolder() {
        MailFolder folder = this.folderProviderClient.getMailFolder(folderId);
        // type 4 is the outbox
        return folder != null && folder.getType() == FolderTypes.FOLDER_TYPE_OUTBOX;
    }

    /**
     * The folder-list command is enqueued before the existence check, so it goes out even when the
     * folder is gone and false is returned.
     */
    protected boolean refreshFolder() {
        persistentCommandEnqueuer.listFolders(accountId, true);
        MailFolder mailFolder = this.folderProviderClient.getMailFolder(folderId);
        if (mailFolder != null) {
            persistentCommandEnqueuer.refreshFolder(accountId, folderId);
        } else {
            return false;
        }
        return true;
    }

    void scheduleRetry() {
        RetryOperationsJob.schedule();
    }

    boolean hasNetworkConnection() {
        return connectivityManagerWrapper.isConnectedToInternet();
    }

    /**
     * The refreshing flag is cleared only for a known account and a positive folder id, so a
     * folder marked as refreshing is unmarked when no refresh command will be sent.
     */
    private void handleNoConnection() {
        Account account = ComponentProvider.getApplicationComponent().getPreferences().getAccount(accountId);
        if (account != null && folderId > 0) {
            folderProviderClient.updateFolderCurrentlyRefreshing(folderId, false);
        }
        // The flag above is cleared whether or not showErrorToast is set; the toast is posted to
        // the main looper because a Toast needs a looper thread.
        if (showErrorToast) {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, context.getString(R.string.toast_no_connection), Toast.LENGTH_SHORT).show());
        }
    }
}
