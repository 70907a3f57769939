/*
 * Sends a folder's new expire days to the server as a small JSON update and, only when the server
 * accepts it, writes the same value into the local folder row. The account comes from Preferences
 * and the folder's server uid from the local database; a missing account throws, while a missing
 * folder ends the command quietly. Network failures are converted by NetworkCommandHelper.
 */
package com.meltarix.portal.commands.mail.rest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Sets after how many days the server removes the mails of a folder, then stores it locally.
 */
public class ChangeFolderExpireDaysRestCommand implements CompletableCommand {

    @Inject
    FolderProviderClient folderProviderClient;
    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;
    @Inject
    Preferences preferences;

    private final int expireDays;
    private final long accountId;
    private final long folderId;

    public ChangeFolderExpireDaysRestCommand(int expireDays, long accountId, long folderId) {
        // Fills the injected fields before doCommand reads them.
        ComponentProvider.getApplicationComponent().inject(this);
        this.expireDays = expireDays;
        this.accountId = accountId;
        this.folderId = folderId;
    }

    @Override
    public void doCommand() throws CommandException {
        Account account = preferences.getAccount(accountId);
        if (account == null) {
            throw new AccountUnavailableException("Account " + accountId + " is gone");
        }
        MailFolder folder = folderProviderClient.getMailFolder(folderId);
        if (folder == null) {
            // No local folder means no uid to address, so nothing is sent and the command still
            // completes.
            return;
        }
        try {
            MailCommunicator mailCommunicator = mailCommunicatorProvider.getMailCommunicator(account.getUuid());
            ObjectNode objectNode = new ObjectMapper().createObjectNode();
            // For expireDays 30 the body is {"expireDays":30}.
            objectNode.put("expireDays", expireDays);
            RequestBody body = RequestBody.create(MediaType.parse("application/vnd.ui.trinity.folder.update+json"),
                    objectNode.toString());
            if (!mailCommunicator.updateFolderAttributes(folder.getUid(), body).isSuccessful()) {
                throw new CommandException("Could not change the expire days of the folder");
            }
            // Runs after the server's success, so the local value never differs from one the
            // server refused.
            folderProviderClient.updateFolderExpireDays(folderId, expireDays);
        } catch (RequestException rex) {
            // A refused response throws a CommandException above instead, which this catch does
            // not handle.
            NetworkCommandHelper.handleRequestException(rex);
        }
    }
}
