/*
 * Loads further mails for one folder, and optionally a second folder, through a MailSyncer passed
 * in by the caller. The folder row is read by id from the folder provider client and handed to the
 * syncer. A null account only logs a warning. Nothing here is injected, so the caller supplies
 * every collaborator.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.core.restmail.sync.MailSyncer;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;

import timber.log.Timber;

public class LoadMoreMailsRestCommand implements CompletableCommand {

    private MailSyncer mailSyncer;

    private final boolean loadForSecondaryFolder;
    private final long folderId;
    private final Account account;
    private final FolderProviderClient folderProviderClient;

    public LoadMoreMailsRestCommand(MailSyncer mailSyncer, Account account,
                                    FolderProviderClient folderProviderClient, long folderId,
                                    boolean loadForSecondaryFolder) {
        this.mailSyncer = mailSyncer;
        this.folderId = folderId;
        this.account = account;
        this.folderProviderClient = folderProviderClient;
        this.loadForSecondaryFolder = loadForSecondaryFolder;
    }

    @Override
    public void doCommand() {
        if (account != null) {
            MailFolder folder = folderProviderClient.getMailFolder(folderId);
            mailSyncer.loadMore(account, folder);
            // The second load runs only when the flag is set and the account passes the check on
            // this line. It finds its folder by account id and folder type rather than by folder
            // id.
            if (loadForSecondaryFolder && account.isWEBDE()) {
                // folder type 6 is the secondary folder loaded alongside
                MailFolder destinationFolder = folderProviderClient.getMailFolderByType(account.getId(), FolderTypes.FOLDER_TYPE_UNKNOWN);
                mailSyncer.loadMore(account, destinationFolder);
            }
        } else {
            Timber.w("load more messages called for invalid account");
        }
    }

    protected String getFolderName(long folderId) {
        MailFolder mailFolder = folderProviderClient.getMailFolder(folderId);
        // Returns null when no folder exists for the id, and otherwise the folder's path.
        return mailFolder!=null?mailFolder.getPath():null;
    }

}
