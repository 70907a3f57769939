package com.meltarix.portal.core.restmail.sync;

import com.meltarix.portal.account.Account;

/**
 * Syncs one kind of folder (regular, outbox, virtual) of an account with the server.
 */
public interface FolderSync {

    /**
     * Prepares the sync; false when the folder should not be synced now.
     */
    boolean preSync(Account account, long folderId);

    /**
     * Brings the newest mails of the folder in line with the server.
     */
    void sync(Account account, long folderId);

    /**
     * Loads the next older page of the folder.
     */
    void loadMore(Account account, long folderId);
}
