/*
 * Wraps one FolderProviderClient call as a CompletableCommand: doCommand writes the given sync
 * flag for one folder id, with the client, folder and flag all fixed at construction.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;

public class UpdateFolderStateRestCommand implements CompletableCommand {

    private final FolderProviderClient folderProviderClient;
    private final long folderId;
    private final boolean sync;

    public UpdateFolderStateRestCommand(FolderProviderClient folderProviderClient, long folderId, boolean sync) {
        this.folderProviderClient = folderProviderClient;
        this.folderId = folderId;
        this.sync = sync;
    }

    /**
     * Returns nothing and declares no checked exception, so whatever updateFolderSyncStatus does
     * with an unknown folder id reaches the caller unchanged.
     */
    @Override
    public void doCommand() {
        folderProviderClient.updateFolderSyncStatus(folderId, sync);
    }
}
