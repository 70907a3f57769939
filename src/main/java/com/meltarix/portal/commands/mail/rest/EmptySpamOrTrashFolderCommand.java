/*
 * Deletes every mail in the account's spam or trash folder on the server, then brings local state
 * in line. The constructor injects its dependencies first and then resolves the account UUID
 * through Preferences. doCommand looks up the local folder of the requested type and maps the type
 * to the server folder name. It sends the delete and, only on a 204 reply, clears the folder's
 * mails locally, runs a folder refresh and queues a folder list update. Every other path ends in a
 * CommandException.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.commands.mail.RefreshFolderCommand;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;

import java.net.HttpURLConnection;

import javax.inject.Inject;

/**
 * Command to delete all emails in spam or trash folders.
 */
public class EmptySpamOrTrashFolderCommand implements CompletableCommand {

    @Inject
    MailProviderClient mailProviderClient;
    @Inject
    FolderProviderClient folderProviderClient;
    @Inject
    Context context;
    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;
    @Inject
    Preferences preferences;
    @Inject
    RxCommandExecutor rxCommandExecutor;
    @Inject
    PersistentCommandEnqueuer persistentCommandEnqueuer;

    /**
     * Empty string when no account exists for accountId, as set by getAccountUUID.
     */
    final String accountUuid;
    final long accountId;
    final int folderType;

    /**
     * @param accountId account ID
     * @param folderType spam or trash folder type.
     */
    public EmptySpamOrTrashFolderCommand(long accountId, int folderType) {
        // Must precede getAccountUUID, which reads the injected preferences.
        ComponentProvider.getApplicationComponent().inject(this);
        this.accountId = accountId;
        this.folderType = folderType;
        this.accountUuid = getAccountUUID(accountId);
    }

    @Override
    public void doCommand() throws CommandException {

        String folderName = null;

        // Null when the account has no local folder of this type; that case skips the request and
        // throws.
        MailFolder mailFolder = getMailFolder();

        if (mailFolder != null) {

            // 5 is the spam folder type, 3 the trash folder type
            if (folderType == FolderTypes.FOLDER_TYPE_SPAM) {
                // The folder is named on the server by these labels, not by the local folder's id.
                folderName = "SPAM";
            } else if (folderType == FolderTypes.FOLDER_TYPE_TRASH) {
                folderName = "TRASH";
            }

            try {
                // Null for any folder type other than spam or trash, so no request is sent and the
                // method throws.
                if (folderName != null) {

                    // Only an HTTP 204 reply counts as success; then local mails are removed, the
                    // folder is refreshed, folder listing is queued, and the early return skips
                    // the exception below.
                    if (getCommunicator(accountUuid).deleteAllMailsInFolder(folderName).code() == HttpURLConnection.HTTP_NO_CONTENT) {
                        mailProviderClient.removeAllMailsForFolder(mailFolder.getId(), true);
                        rxCommandExecutor.execute(new RefreshFolderCommand(mailFolder.getId()));
                        persistentCommandEnqueuer.listFolders(accountId, true);
                        return;
                    }
                }

            } catch (RequestException e) {
                // If the helper returns instead of throwing, control falls through to the
                // CommandException below.
                NetworkCommandHelper.handleRequestException(e);
            }
        }
        //either folder was null, the folder type is unsupported or the server did not answer with 204.
        throw new CommandException("Could not empty Spam or Trash");

    }

    /**
     * @return the folder of that type that we are going to empty. This method can return null.
     */
    protected MailFolder getMailFolder() {
        // Looks the folder up by account id and type; the result is null when none exists.
        return folderProviderClient.getMailFolderByType(accountId, folderType);
    }

    protected String getAccountUUID(long accountId) {
        Account account = preferences.getAccount(accountId);
        // Returns an empty string rather than null when the account is missing.
        return account != null ? account.getUuid() : "";
    }

    /**
     * May throw AccountUnavailableException, which is a RequestException subtype only if caught
     * above; otherwise it propagates from doCommand.
     */
    private MailCommunicator getCommunicator(String accountUuid) throws AccountUnavailableException {
        return mailCommunicatorProvider.getMailCommunicator(accountUuid);
    }

}
