/*
 * Refreshes the unified inbox by walking every account returned by the account provider and
 * enqueuing commands for each one. When online, it enqueues a folder-list command for each
 * account, then a folder refresh for each of that account's folders whose type is one of two
 * accepted values. When offline, it clears the unified inbox refreshing flag and posts a
 * no-connection toast. The result tells whether any folder refresh was enqueued.
 */
package com.meltarix.portal.helper.refresh;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.service.PersistentCommandEnqueuer;

import java.util.List;

import de.web.mobile.android.mail.R;

/**
 * Refresher for the unified inbox, refreshing folders of all accounts
 */
public class UnifiedInboxRefresher implements MailRefresher {

    private final PersistentCommandEnqueuer persistentCommandEnqueuer;
    private final ConnectivityManagerWrapper connectivityManagerWrapper;
    private Context context;
    private AccountProviderClient accountProviderClient;
    private FolderProviderClient folderProviderClient;

    public UnifiedInboxRefresher(final Context context, final AccountProviderClient accountProviderClient, final FolderProviderClient folderProviderClient, final PersistentCommandEnqueuer persistentCommandEnqueuer, final ConnectivityManagerWrapper connectivityManagerWrapper) {
        this.context = context;
        this.accountProviderClient = accountProviderClient;
        this.folderProviderClient = folderProviderClient;
        this.persistentCommandEnqueuer = persistentCommandEnqueuer;
        this.connectivityManagerWrapper = connectivityManagerWrapper;
    }

    @Override
    public boolean refresh() {
        if (hasNetworkConnection()) {
            return triggerRefreshOfAllAccounts();
        } else {
            handleNoConnection();
            return false;
        }
    }

    /**
     * The cursor is closed in finally, so it is released even when a provider call or an enqueue
     * throws; a null cursor makes the loop run zero times and the result false.
     */
    boolean triggerRefreshOfAllAccounts() {
        Cursor accountCursor = null;
        boolean somethingRefreshed = false;
        try {
            accountCursor = this.accountProviderClient.getAllAccounts();

            while (accountCursor != null && accountCursor.moveToNext()) {
                // Depends on getAllAccounts including an _id column, because the index found here
                // is used directly to read each account id.
                long accountId = accountCursor.getLong(accountCursor.getColumnIndex("_id"));
                // The folder-list command is enqueued for every account, including one with no
                // folder of an accepted type.
                persistentCommandEnqueuer.listFolders(accountId, true);
                List<MailFolder> folders = this.folderProviderClient.getAllFoldersSortedBySortingPath(accountId, true);
                for (MailFolder mailFolder : folders) {
                    int folderRole = mailFolder.getType();
                    // only folders of type 0 and 6 are refreshed
                    if (folderRole == 0 || folderRole == 6) {
                        long folderId = mailFolder.getId();
                        persistentCommandEnqueuer.refreshFolder(accountId, folderId);
                        // Example: two accounts with one folder of an accepted type each enqueue
                        // two folder-list and two folder refresh commands and return true.
                        somethingRefreshed = true;
                    }
                }
            }
        } finally {
            Io.closeQuietly(accountCursor);
        }
        return somethingRefreshed;
    }

    private void handleNoConnection() {
        // The refreshing flag is cleared before context is checked for null, so it is reset even
        // when no toast can be shown.
        this.folderProviderClient.updateUnifiedInboxRefreshing(false);
        if (context != null) {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, context.getString(R.string.toast_no_connection), Toast.LENGTH_SHORT).show());

        }
    }

    boolean hasNetworkConnection() {
        return connectivityManagerWrapper.isConnectedToInternet();
    }
}
