/*
 * Deletes one folder through the mail server and mirrors the deletion locally: subfolders found
 * under the folder's path are removed first, then the folder itself, and finally a folder list
 * reload is queued. The account is looked up once, when the command is built; the folder row is
 * read when it runs. A refused request throws CommandException and leaves the local database
 * untouched.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Deletes a folder on the server (with its mails and subfolders there); on success the folder,
 * and its subfolders go from the local database too, and the folder list is fetched
 * again.
 */
public class DeleteFolderRestCommand implements CompletableCommand {

    @Inject
    FolderProviderClient folderProviderClient;
    @Inject
    AccountProviderClient accountProviderClient;
    @Inject
    Context context;
    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;
    @Inject
    Preferences preferences;
    @Inject
    PersistentCommandEnqueuer persistentCommandEnqueuer;

    private final long folderId;
    private final Account account;

    public DeleteFolderRestCommand(long accountId, long folderId) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.folderId = folderId;
        // Looked up at construction, after injection has filled preferences; a null result is only
        // reported when doCommand runs.
        this.account = preferences.getAccount(accountId);
    }

    @Override
    public void doCommand() throws CommandException {
        if (account == null) {
            throw new AccountUnavailableException("Account of folder " + folderId + " is gone");
        }
        final MailFolder folder = folderProviderClient.getMailFolder(folderId);
        if (folder == null) {
            // Folder already gone locally: there is no uid to delete on the server, so the command
            // ends quietly.
            return;
        }
        try {
            final MailCommunicator mailCommunicator = mailCommunicatorProvider.getMailCommunicator(account.getUuid());
            if (!mailCommunicator.deleteFolder(folder.getUid()).isSuccessful()) {
                throw new CommandException("Could not delete folder");
            }
            removeLocally(folder);
            // Queued with account.getId(), the id of the account read at construction.
            persistentCommandEnqueuer.listFolders(account.getId(), true);
        } catch (RequestException rex) {
            NetworkCommandHelper.handleRequestException(rex);
        }
    }

    private void removeLocally(MailFolder folder) {
        // Subfolders are looked up by account id and the folder's path, and removed one by one by
        // their own ids.
        final List<MailFolder> subfolders = folderProviderClient.getAllSubfolders(account.getId(), folder.getPath());
        for (MailFolder subfolder : subfolders) {
            Timber.d("Removing subfolder %s", subfolder.getPath());
            folderProviderClient.removeFolder(subfolder.getId());
        }
        folderProviderClient.removeFolder(folder.getId());
    }
}
