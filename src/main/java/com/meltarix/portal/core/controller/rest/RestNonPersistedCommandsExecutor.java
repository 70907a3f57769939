/*
 * Runs folder and push operations for an account directly, without persisting a command first.
 * Folder listing reads local folders through the folder provider client and falls back to a remote
 * GetFoldersRestCommand, while per-folder refresh and outbox handling go through the mail syncer.
 * Push control builds a RESTPusher from the account on each call and either starts it with the
 * paths of sync-enabled folders or stops it, logging and swallowing any failure. Preferences is
 * used only to enumerate available accounts when stopping all pushing.
 */
package com.meltarix.portal.core.controller.rest;

import android.database.Cursor;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.commands.mail.rest.GetFoldersRestCommand;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.core.restmail.RESTPusher;
import com.meltarix.portal.core.restmail.sync.MailSyncer;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.service.SendMailIntentService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import timber.log.Timber;
import javax.inject.Inject;

public class RestNonPersistedCommandsExecutor {

    private final FolderProviderClient folderProviderClient;
    private final Preferences preferences;
    private final MailSyncer mailSyncer;

    @Inject
    public RestNonPersistedCommandsExecutor(FolderProviderClient folderProviderClient, Preferences preferences,
                                            MailSyncer mailSyncer) {
        this.folderProviderClient = folderProviderClient;
        this.preferences = preferences;
        this.mailSyncer = mailSyncer;
    }

    /**
     * A null account is logged and skipped rather than thrown. The cursor is used only for its
     * count and is closed in finally, even when refreshRemote throws.
     */
    public void listFolders(Account unavailableAccount, boolean refreshRemoteIfEmpty) throws MessagingException {
        if (unavailableAccount == null) {
            Timber.i("not listing folders of unavailable account");
            return;
        }

        Cursor cursorFolder = null;
        try {
            cursorFolder = folderProviderClient.getAllSortedFoldersBySortingPath(unavailableAccount.getId());

            // Refreshes when asked, when the query returned no cursor, or when no local folders
            // exist yet. An empty local list triggers a refresh even when
            // refreshRemoteIfEmpty is false.
            if (refreshRemoteIfEmpty || cursorFolder == null || cursorFolder.getCount() == 0) {
                refreshRemote(unavailableAccount);
            }
        } finally {
            Io.closeQuietly(cursorFolder);
        }
    }

    /**
     * Runs the folder command through doCommand() and turns its CommandException into a
     * MessagingException that keeps the original as its cause.
     */
    public void refreshRemote(Account account) throws MessagingException {
        GetFoldersRestCommand foldersCommand = null;
        try {
            foldersCommand = new GetFoldersRestCommand(account.getUuid());
            foldersCommand.doCommand();
        } catch (CommandException e) {
            throw new MessagingException("Synchronizing folder list failed", e);
        }
    }

    /**
     * sync runs only when preSync returns true, so preSync decides whether this folder needs any
     * work.
     */
    public void refreshFolder(Account account, MailFolder folder) {
        if (mailSyncer.preSync(account, folder)) {
            mailSyncer.sync(account, folder);
        }
    }

    /**
     * Delegates to the send-mail intent service by account UUID and does not touch the mail syncer
     * itself.
     */
    public void sendMessage(Account account) {
        SendMailIntentService.sendPendingMessages(account.getUuid());
    }

    /**
     * Synchronized on this executor, so calls for any accounts run one at a time. Only preSync is
     * called on the outbox and its result is ignored; an account with no outbox folder does
     * nothing.
     */
    public synchronized void sendPendingMessages(Account account) {
        // folder type 4 is the outbox
        MailFolder outboxFolder = folderProviderClient.getMailFolderByType(account.getId(), FolderTypes.FOLDER_TYPE_OUTBOX);

        if (outboxFolder != null) {
            mailSyncer.preSync(account, outboxFolder);
        }
    }

    Collection<RESTPusher> getPushers() {
        return new ArrayList<>();
    }

    @SuppressWarnings("WeakerAccess")
    public void removePusher(Account account) {
        stopPushing(account);
    }

    /**
     * Builds a pusher for the account and stops it; any exception, including one from
     * construction, is only logged, so loops such as stopAllPushing continue.
     */
    public void stopPushing(Account account) {
        try {
            RESTPusher pusher = createPusher(account);
            pusher.stop();
        } catch (Exception ex) {
            Timber.e(ex, "Got exception while disabling pushing");

        }
    }

    /**
     * Package-private single point of pusher creation, used by both setupPushing and stopPushing.
     */
    RESTPusher createPusher(Account account) {
        return new RESTPusher(account);
    }

    /**
     * Returns true only when at least one sync-enabled folder exists and start returned without
     * throwing. Any exception, including a failing cursor query, is logged and yields false.
     */
    public boolean setupPushing(Account account, boolean restartSuppressed) {
        try {
            List<String> folderNames = getSyncEnabledFolderNames(account);
            if (folderNames.size() > 0) {
                RESTPusher pusher = createPusher(account);
                pusher.start(folderNames, restartSuppressed);
                return true;
            } else {
                Timber.i("No folders are configured for pushing in account %s", account.getEmail());
                return false;
            }
        } catch (Exception e) {
            Timber.e(e, "Got exception while setting up pushing");
            return false;
        }
    }

    /**
     * Collects the "path" column of each sync-enabled folder in cursor order, logging one line per
     * folder; a null cursor yields an empty list.
     */
    List<String> getSyncEnabledFolderNames(Account account) {
        List<String> syncEnabledFolders = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = folderProviderClient.getSyncEnabledFolders(account.getId());
            while (cursor != null && cursor.moveToNext()) {
                String folderServerPath = cursor.getString(cursor.getColumnIndex("path"));
                syncEnabledFolders.add(folderServerPath);
                Timber.i("Starting pusher for " + account.getEmail() + ":" + folderServerPath);
            }
        } finally {
            Io.closeQuietly(cursor);
        }

        return syncEnabledFolders;
    }

    /**
     * Stops pushing for every account Preferences reports as available; because stopPushing
     * catches its own errors, one account's failure does not end the loop.
     */
    public void stopAllPushing() {
        Timber.i("Stopping all pushers");

        Collection<Account> accounts = preferences.getAvailableAccounts();
        for (Account account : accounts) {
            stopPushing(account);
        }
    }
}
