/*
 * Turns a refresh request for one account into commands on the PersistentCommandEnqueuer, choosing
 * one of three paths by connectivity and by whether a push started it. An offline push request
 * queues a refresh for each sync-enabled folder and schedules RetryOperationsJob. Any other
 * request enqueues a folder-list command first, then either refreshes each sync-enabled folder or
 * posts a no-connection toast. Network state is read afresh through ConnectivityManagerWrapper at
 * each check, so the two checks in refresh can give different answers.
 */
package com.meltarix.portal.helper.refresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.evernotejob.RetryOperationsJob;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.service.PersistentCommandEnqueuer;

import java.util.List;

import de.web.mobile.android.mail.R;

import timber.log.Timber;

/**
 * Refresher for all the synced folders of an account, also used from a push notification
 */
public class AccountRefresher implements MailRefresher {

    private final Context context;
    private final boolean triggeredByPush;
    private final ConnectivityManagerWrapper connectivityManagerWrapper;
    private PersistentCommandEnqueuer persistentCommandEnqueuer;
    private FolderProviderClient folderProviderClient;
    private long accountId;

    public AccountRefresher(final Context context, final FolderProviderClient folderProviderClient, final PersistentCommandEnqueuer persistentCommandEnqueuer, long accountId, boolean triggeredByPush, final ConnectivityManagerWrapper connectivityManagerWrapper) {
        this.context = context;
        this.folderProviderClient = folderProviderClient;
        this.accountId = accountId;
        this.triggeredByPush = triggeredByPush;
        this.persistentCommandEnqueuer = persistentCommandEnqueuer;
        this.connectivityManagerWrapper = connectivityManagerWrapper;
    }

    /**
     * Returns true only when at least one folder refresh was enqueued right away; the offline push
     * path returns false even though refreshes were queued for later.
     */
    @Override
    public boolean refresh() {
        if (!hasNetworkConnection() && triggeredByPush) {
            Timber.d("No network, but triggered by push; queue refresh for later and trigger RetryOperationsJob");
            // Each sync-enabled folder gets its own queued entry but only one retry job is
            // scheduled, so an account with three such folders queues three refreshes and one job.
            List<MailFolder> syncEnabledFolders = this.folderProviderClient.getSyncEnabledFolderList(accountId);
            for (MailFolder mailFolder : syncEnabledFolders) {
                persistentCommandEnqueuer.queueRefresh(accountId, mailFolder.getId());
            }
            scheduleRetry();
            return false;
        } else {
            // The folder list is requested before connectivity is checked a second time, so it is
            // enqueued on both the online path and the offline non-push path.
            persistentCommandEnqueuer.listFolders(accountId, true);
            // Connectivity is queried again rather than reused, so a network that comes up between
            // the two checks still leads to a refresh.
            if (hasNetworkConnection()) {
                return refreshSyncedFolders();
            } else {
                handleNoConnection();
                return false;
            }
        }
    }

    /**
     * Reports true once any folder is enqueued; an empty sync-enabled list leaves the result
     * false.
     */
    private boolean refreshSyncedFolders() {
        boolean somethingRefreshed = false;
        List<MailFolder> syncEnabledFolders = this.folderProviderClient.getSyncEnabledFolderList(this.accountId);
        for (MailFolder mailFolder : syncEnabledFolders) {
            long folderId = mailFolder.getId();
            persistentCommandEnqueuer.refreshFolder(accountId, folderId);
            somethingRefreshed = true;
        }
        return somethingRefreshed;
    }

    void scheduleRetry() {
        RetryOperationsJob.schedule();
    }

    boolean hasNetworkConnection() {
        return connectivityManagerWrapper.isConnectedToInternet();
    }

    /**
     * A Toast has to be shown from a looper thread, so it is posted to the main looper and refresh
     * can run on any thread.
     */
    private void handleNoConnection() {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, context.getString(R.string.toast_no_connection), Toast.LENGTH_SHORT).show());
    }
}
