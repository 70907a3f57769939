/*
 * Picks the MailRefresher for an account id and folder id pair and passes it the shared
 * collaborators that this class receives through injection. The unified inbox id gets a refresher
 * that covers all accounts, a positive account with a negative folder id gets an account-wide
 * refresher, and a positive account with a positive folder id gets a single-folder refresher.
 * Every other pair, such as one with a folder id of zero, gets a refresher that does nothing and
 * reports false.
 */
package com.meltarix.portal.helper.refresh;

import android.content.Context;

import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.notifications.message.MessageNotificationBuilder;
import com.meltarix.portal.service.PersistentCommandEnqueuer;

import timber.log.Timber;
import javax.inject.Inject;

public class MailRefresherProvider {

    Context context;
    AccountProviderClient accountProviderClient;
    FolderProviderClient folderProviderClient;
    PersistentCommandEnqueuer persistentCommandEnqueuer;
    MessageNotificationBuilder messageNotificationBuilder;
    private final ConnectivityManagerWrapper connectivityManagerWrapper;

    @Inject
    public MailRefresherProvider(final Context context, AccountProviderClient accountProviderClient,
                                 FolderProviderClient folderProviderClient,
                                 PersistentCommandEnqueuer persistentCommandEnqueuer, final ConnectivityManagerWrapper connectivityManagerWrapper,
                                 final MessageNotificationBuilder messageNotificationBuilder) {
        this.context = context;
        this.accountProviderClient = accountProviderClient;
        this.folderProviderClient = folderProviderClient;
        this.persistentCommandEnqueuer = persistentCommandEnqueuer;
        this.connectivityManagerWrapper = connectivityManagerWrapper;
        this.messageNotificationBuilder = messageNotificationBuilder;
    }

    /**
     * The unified inbox check comes first, so it wins for any folder id. Only FolderRefresher
     * receives showErrorToast and the notification builder, and UnifiedInboxRefresher ignores
     * triggeredByPush. Example: (7, -1) yields an AccountRefresher, (7, 12) a FolderRefresher, and
     * (0, 12) the no-op refresher.
     */
    public MailRefresher getRefresher(long accountId, long folderId, boolean triggeredByPush, boolean showErrorToast) {
        Timber.d("getRefresher(accountId %s, folderId %s, triggeredByPush %s)", accountId, folderId, triggeredByPush);
        // -100 stands for the unified inbox
        if (accountId == -100L) {
            Timber.d("returns UnifiedInboxRefresher");
            return new UnifiedInboxRefresher(context, accountProviderClient, folderProviderClient, persistentCommandEnqueuer, connectivityManagerWrapper);
        } else if (folderId < 0 && accountId > 0) {
            Timber.d("returns AccountRefresher");
            return new AccountRefresher(context, folderProviderClient, persistentCommandEnqueuer, accountId, triggeredByPush, connectivityManagerWrapper);
        } else if (folderId > 0 && accountId > 0) {
            Timber.d("returns FolderRefresher");
            return new FolderRefresher(context, folderProviderClient, persistentCommandEnqueuer, messageNotificationBuilder, accountId, folderId, triggeredByPush, showErrorToast, connectivityManagerWrapper);
        }
        // MailRefresher can be implemented by a lambda, so one that returns false serves as the
        // no-op refresher.
        return () -> false;
    }

}
