/*
 * Loads further mail for one folder, or for the inbox of every account when accountId is -100, by
 * building a LoadMoreMailsRestCommand through the injected CommandFactory and running it
 * synchronously. Field injection happens in the constructor, so commandFactory is set before
 * doCommand runs. A failure for one account is logged and does not stop the remaining accounts.
 */
package com.meltarix.portal.commands.mail;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.core.restmail.sync.MailSyncer;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.injection.ComponentProvider;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class LoadMoreMailsCommand implements CompletableCommand {

    private final long accountId;
    private final long folderId;
    @Inject
    CommandFactory commandFactory;
    private MailSyncer mailSyncer;
    private final FolderProviderClient folderProviderClient;
    private final Preferences preferences;

    public LoadMoreMailsCommand(MailSyncer mailSyncer, long accountId, Preferences preferences, FolderProviderClient folderProviderClient, long folderId) {
        // Injects commandFactory first; the other fields are then set from the arguments.
        ComponentProvider.getApplicationComponent().inject(this);

        this.mailSyncer = mailSyncer;
        this.folderId = folderId;
        this.accountId = accountId;
        this.folderProviderClient = folderProviderClient;
        this.preferences = preferences;
    }

    @Override
    public void doCommand() {

        // When both ids are -123, the command returns without doing anything.
        if (accountId == -123 && folderId == -123) {
            return;
        }

        if (accountId != -100) {
            Account account = preferences.getAccount(accountId);
            triggerLoadMoreForAccount(account, folderId, false);
        } else {
            // this is unified inbox. Trigger load more for each account.
            Account[] accounts = preferences.getAccounts();
            // Each account's inbox is looked up by folder type and loaded with the unified-inbox
            // flag set.
            for (Account account : accounts) {
                // folder type 0 is the inbox
                MailFolder inboxFolder = folderProviderClient.getMailFolderByType(account.getId(), FolderTypes.FOLDER_TYPE_INBOX);
                triggerLoadMoreForAccount(account, inboxFolder.getId(), true);
            }
        }
    }

    private void triggerLoadMoreForAccount(Account account, long folderId, boolean isUnifiedInboxFolderId) {
        // With the unified flag, the unified inbox etag is reset before each account's load, so in
        // the -100 branch it is reset once per account.
        if (isUnifiedInboxFolderId) {
            folderProviderClient.resetEtagForUnifiedInbox();
        }
        final CompletableCommand loadMoreCommand = commandFactory.getLoadMoreMailsRestCommand(mailSyncer, account, folderProviderClient, folderId, isUnifiedInboxFolderId);
        // Only CommandException is caught and logged; other exceptions propagate out of doCommand.
        try {
            loadMoreCommand.doCommand();
        } catch (CommandException e) {
            Timber.w(e, "Failed to load more mails");
        }
    }
}
