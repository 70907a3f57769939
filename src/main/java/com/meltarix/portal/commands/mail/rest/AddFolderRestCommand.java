/*
 * Posts a folder creation request for one account and, once the server accepts it, asks the
 * persistent command queue to reload that account's folders. Dependencies are field-injected in
 * the constructor, the account is looked up when doCommand runs, and the parent folder is read
 * from the local database and turned into a server path. Network failures become QueueExceptions
 * through NetworkCommandHelper.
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
import com.meltarix.portal.service.PersistentCommandEnqueuer;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Creates a folder on the server, under the given parent folder (or at the top when there is no
 * such folder), then reloads the account's folder list.
 */
public class AddFolderRestCommand implements CompletableCommand {

    @Inject
    FolderProviderClient folderProviderClient;
    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;
    @Inject
    Preferences preferences;
    @Inject
    PersistentCommandEnqueuer persistentCommandEnqueuer;

    private final String folderName;
    private final long accountId;
    private final long parentFolderId;

    public AddFolderRestCommand(String folderName, long accountId, long parentFolderId) {
        // Injection must run first, since doCommand uses the injected fields.
        ComponentProvider.getApplicationComponent().inject(this);
        this.folderName = folderName;
        this.accountId = accountId;
        this.parentFolderId = parentFolderId;
    }

    @Override
    public void doCommand() throws CommandException {
        Account account = preferences.getAccount(accountId);
        // Thrown outside the try, so a missing account never goes through the network error
        // conversion.
        if (account == null) {
            throw new AccountUnavailableException("Account " + accountId + " is gone");
        }
        try {
            MailCommunicator mailCommunicator = mailCommunicatorProvider.getMailCommunicator(account.getUuid());
            RequestBody body = RequestBody.create(MediaType.parse("application/vnd.ui.trinity.folder+json"),
                    generateRequestBody(parentFolderId > 0 ? folderProviderClient.getMailFolder(parentFolderId) : null));
            if (!mailCommunicator.createFolder(body).isSuccessful()) {
                throw new CommandException("Could not create folder");
            }
            // Reached only after a successful response; a refused request throws first, so no
            // reload is queued.
            persistentCommandEnqueuer.listFolders(accountId, true);
        } catch (RequestException rex) {
            NetworkCommandHelper.handleRequestException(rex);
        }
    }

    private String generateRequestBody(MailFolder parentFolder) {
        ObjectNode objectNode = new ObjectMapper().createObjectNode();
        objectNode.put("folderName", folderName);
        if (parentFolder != null) {
            // For folder name Work and a parent with uid 17 the body is
            // {"folderName":"Work","parentFolderURI":"Folder/17"}; without a parent only
            // folderName is sent.
            objectNode.put("parentFolderURI", "Folder/" + parentFolder.getUid());
        }
        return objectNode.toString();
    }
}
