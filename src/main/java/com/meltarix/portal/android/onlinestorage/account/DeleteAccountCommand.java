/*
 * Tears down the local state of one removed account. The constructor fills the @Inject fields from
 * the application component, and doCommand then wipes module data, cancels and prunes the
 * account's transfer queue entries, and dismisses notifications. It stops the queue worker service
 * once the manager reports no accounts left. OnlineStorageAccountManager runs it on an IO thread
 * after the account has already left its map, so that check sees the list as it is after removal.
 */
package com.meltarix.portal.android.onlinestorage.account;

import android.content.Context;

import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.notifications.ModuleNotificationManager;
import com.meltarix.portal.android.onlinestorage.service.QueueWorkerService;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationBuilder;
import com.meltarix.portal.android.onlinestorage.utils.ModuleDataCleaner;

import java.util.Collection;
import javax.inject.Inject;

/**
 * this command executes the deletion of an account
 */
public class DeleteAccountCommand implements CompletableCommand {


    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;

    @Inject
    Context context;

    @Inject
    TransferQueueHelper helper;

    @Inject
    ModuleDataCleaner moduleDataCleaner;

    @Inject
    ModuleNotificationManager moduleNotificationManager;

    private final OnlineStorageAccount account;


    public DeleteAccountCommand(OnlineStorageAccount account) {
        // Injection must happen here, before doCommand runs; otherwise all five @Inject fields are
        // still null when doCommand uses them.
        ComponentProvider.getApplicationComponent().inject(this);
        this.account = account;
    }

    @Override
    public void doCommand() throws CommandException {
        AccountId accountId = account.getAccountId();
        moduleDataCleaner.cleanForAccount(accountId);

        // Mark all download and upload items indexed for account as cancelled
        helper.markAllDownloadItemsCancelled(accountId);
        // Queued items are cancelled first and finished ones removed next, so both pending and
        // completed entries for this account id leave the queue.
        helper.markAllUploadItemsCancelled(accountId);

        // Remove all finished upload/download items from queue
        helper.removeFinishedUploadItems(accountId);
        helper.removeFinishedDownloadItems(accountId);

        TransferNotificationBuilder transferNotificationBuilder = new TransferNotificationBuilder();
        // A throwaway builder is created only to dismiss transfer notifications; unlike the next
        // call, it is given no account id.
        transferNotificationBuilder.dismissAllNotifications();

        moduleNotificationManager.dismissNotifications(accountId);

        // getListOfAccounts returns the manager's live map values, so when called after
        // performAccountDeletion, an empty result means this was the last account and the
        // background queue worker is no longer needed.
        Collection<OnlineStorageAccount> accounts = onlineStorageAccountManager.getListOfAccounts();
        if (accounts.isEmpty()) {
            QueueWorkerService.stopService(context);
        }
    }
}
