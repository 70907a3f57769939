/*
 * Renames a mail folder on the server, then mirrors the new name in the local folder store. The
 * constructor injects dependencies first, because it reads preferences to turn the account id into
 * an Account. doCommand looks up the folder by id and sends a JSON body with the new name to the
 * folder's server uid. Only on a successful reply does updatePathInDatabase rewrite the stored
 * path and name. Request failures are passed to NetworkCommandHelper.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;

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

import timber.log.Timber;

public class RenameFolderRestCommand implements CompletableCommand {

    @Inject
    FolderProviderClient folderProviderClient;
    @Inject
    Context context;
    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;
    @Inject
    Preferences preferences;

    private String newFolderName;
    private long folderId;
    private Account account;

    public RenameFolderRestCommand(String newFolderName, long accountId, long folderId) {
        // Injection must come first: the preferences field is null until this line runs, and the
        // account lookup below uses it.
        ComponentProvider.getApplicationComponent().inject(this);
        this.newFolderName = newFolderName;
        this.folderId = folderId;
        // If getAccount returns null, doCommand returns at once without sending any request.
        this.account = preferences.getAccount(accountId);
    }

    @Override
    public void doCommand() throws CommandException {
        try {
            if (account == null) {
                return;
            }

            MailCommunicator mailCommunicator = getCommunicator(account.getUuid());
            // A missing folder row also ends the command quietly, with no request and no
            // exception.
            MailFolder folder = folderProviderClient.getMailFolder(folderId);

            if (folder != null) {
                String oldFolderName = folder.getPath();
                String oldFolderUid = folder.getUid();
                Timber.d("renaming " + oldFolderName + " to " + newFolderName);
                // The request targets the folder's server uid, not its path. Only a successful
                // HTTP status leads to the local update. Any other status throws CommandException
                // and leaves the stored folder unchanged.
                if (mailCommunicator.updateFolderAttributes(oldFolderUid,
                        RequestBody.create(MediaType.parse("application/vnd.ui.trinity.folder.update+json"), generateRequestBody())).isSuccessful()) {
                    updatePathInDatabase(oldFolderName);
                } else {
                    throw new CommandException("Could not rename folder");
                }
            }
        } catch (RequestException rex) {
            NetworkCommandHelper.handleRequestException(rex);
        }
    }

    /**
     * Builds a JSON object with the single field folderName. Jackson escapes the name, so quotes
     * in it stay inside the string value.
     */
    private String generateRequestBody() {
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode objectNode = mapper.createObjectNode();
        objectNode.put("folderName", newFolderName);
        return objectNode.toString();
    }

    private void updatePathInDatabase(String oldFolderName) {
        // Keeps everything up to and including the last slash as the parent and swaps only the
        // final segment. For example, "Inbox/Old" with the new name "New" gives index 5, parent
        // "Inbox/" and path "Inbox/New". A path with no slash, or whose only slash is at index 0,
        // gets the bare new name.
        int seperatorIndex = oldFolderName.lastIndexOf("/");
        String parentPath = "";
        if (seperatorIndex > 0) {
            parentPath = oldFolderName.substring(0, seperatorIndex + 1);
        }

        String newPath = parentPath + newFolderName;
        folderProviderClient.updateFolderPathAndName(folderId, newPath, newFolderName);
    }

    private MailCommunicator getCommunicator(String accountUuid) throws AccountUnavailableException {
        return mailCommunicatorProvider.getMailCommunicator(accountUuid);
    }
}
