/*
 * Refreshes one folder by resolving it and the account that owns it, then handing both to
 * RestNonPersistedCommandsExecutor.refreshFolder. Dependencies are field-injected in the
 * constructor before the folder id is stored.
 */
package com.meltarix.portal.commands.mail;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.injection.ComponentProvider;

import javax.inject.Inject;

import timber.log.Timber;

public class RefreshFolderCommand implements CompletableCommand {

    private long folderId;

    @Inject
    FolderProviderClient folderProviderClient;
    @Inject
    Preferences preferences;
    @Inject
    RestNonPersistedCommandsExecutor restNonPersistedCommandsExecutor;

    public RefreshFolderCommand(long folderId) {
        ComponentProvider.getApplicationComponent().inject(this);

        this.folderId = folderId;
    }

    @Override
    public void doCommand() throws CommandException {
        performRefreshFolder(folderId);
    }

    /**
     * A missing folder and a missing account both end in the same warning and no refresh; nothing
     * is thrown, so doCommand completes normally.
     */
    private void performRefreshFolder(long folderId) {
        MailFolder folder = folderProviderClient.getMailFolder(folderId);
        Account account;
        if (folder != null) {
            long accountId = folder.getAccountId();
            account = preferences.getAccount(accountId);
        } else {
            account = null;
        }

        if (account != null) {
            // folder is non-null here, since account is only set when the folder was found.
            restNonPersistedCommandsExecutor.refreshFolder(account, folder);
        } else {
            Timber.w("failed to refresh folder, account not found");
        }
    }

}
