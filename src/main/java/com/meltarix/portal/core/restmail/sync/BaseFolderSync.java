/*
 * Keeps each mail folder's locally stored headers in step with the server over REST. sync queues
 * one run per folder onto that folder's own single-thread processor, and syncFolderInternal then
 * picks one of two paths. It runs an initial download when the folder has no etag or no sync
 * point; otherwise it prunes old mails and fetches what changed since the sync point. Responses
 * flow through handleSyncResponse, which computes a change set, applies it and backfills missing
 * mails, then loads text bodies and may show a notification. loadMore pages older mails through
 * the same response path, and both paths record the folder's mail count, which raises the pruning
 * limit.
 */
package com.meltarix.portal.core.restmail.sync;

import android.annotation.SuppressLint;
import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.adapter.RestUiController;
import com.meltarix.portal.ads.inboxad.InboxAdDeleter;
import com.meltarix.portal.ads.inboxad.UimInboxAdLoader;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.android.mail.tracking.TrackerSection;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.commands.mail.rest.SearchRequestExecutor;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.featuretoggle.FeatureEnum;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.requests.SearchMailsBody;
import com.meltarix.portal.network.responses.RestMessageHeaderResponse;
import com.meltarix.portal.network.responses.RestMessagesHeadersListResponse;
import com.meltarix.portal.notifications.message.MessageNotificationManager;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.util.CustomSchedulers;

import io.reactivex.BackpressureOverflowStrategy;
import io.reactivex.processors.PublishProcessor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.PredicateUtils;

import timber.log.Timber;

class BaseFolderSync implements FolderSync {

    /**
     * Page size used by loadMore unless the debug override in SyncPreferences supplies another.
     */
    static final int PAGE_SIZE = 10;
    /**
     * Default pruning threshold; getMaximumNumberOfMailsToKeepInSync raises it to the folder's
     * current count when that is higher.
     */
    static final int MAXIMUM_NUMBER_OF_MAILS_TO_KEEP_SYNCED = 500;
    /**
     * Header count for an initial sync, and for a regular sync while fewer than this many mails
     * are stored.
     */
    private static final int PAGE_SIZE_INITIAL = 25;
    private final RestUiController restUiController;
    private final FolderProviderClient folderProviderClient;
    private final MailProviderClient mailProviderClient;
    private final SyncPreferences syncPreferences;
    private final CommandFactory commandFactory;
    private final SyncChangeSetCalculator syncChangeSetCalculator;
    private final UimInboxAdLoader uimInboxAdLoader;
    private final InboxAdDeleter inboxAdDeleter;
    private final MailSyncExceptionHandler mailSyncExceptionHandler;
    private final Tracker tracker;
    private final FeatureManager featureManager;
    private final SearchRequestExecutor searchRequestExecutor;
    /**
     * One flag shared by every folder; preSync sets it, and handleSyncResponse clears it before
     * its single recursive retry.
     */
    private boolean retrySync = true;
    /**
     * Holds one processor per folder id, created lazily in sync and never removed, so a folder
     * keeps the same queue and thread for the object's lifetime.
     */
    @SuppressLint("UseSparseArrays")
    private final HashMap<Long, PublishProcessor<SyncRun>> processorMap = new HashMap<>();

    private final MessageNotificationManager messageNotificationManager;

    /**
     * Last counted number of synced mails per folder id, written after each regular sync and
     * loadMore; a missing entry counts as 0 when the pruning limit is computed.
     */
    @SuppressLint("UseSparseArrays")
    private final HashMap<Long, Integer> currentNumberOfMailsMap = new HashMap<>();

    BaseFolderSync(
            RestUiController restUiController,
            MessageNotificationManager messageNotificationManager,
            FolderProviderClient folderProviderClient,
            MailProviderClient mailProviderClient,
            SyncPreferences syncPreferences,
            CommandFactory commandFactory,
            SyncChangeSetCalculator syncChangeSetCalculator,
            UimInboxAdLoader uimInboxAdLoader,
            InboxAdDeleter inboxAdDeleter,
            MailSyncExceptionHandler mailSyncExceptionHandler,
            SearchRequestExecutor searchRequestExecutor,
            Tracker tracker,
            FeatureManager featureManager
    ) {
        this.restUiController = restUiController;
        this.messageNotificationManager = messageNotificationManager;
        this.folderProviderClient = folderProviderClient;
        this.mailProviderClient = mailProviderClient;
        this.syncPreferences = syncPreferences;
        this.commandFactory = commandFactory;
        this.syncChangeSetCalculator = syncChangeSetCalculator;
        this.uimInboxAdLoader = uimInboxAdLoader;
        this.inboxAdDeleter = inboxAdDeleter;
        this.mailSyncExceptionHandler = mailSyncExceptionHandler;
        this.searchRequestExecutor = searchRequestExecutor;
        this.tracker = tracker;
        this.featureManager = featureManager;
    }

    /**
     * Builds a fresh RestUiController, a SyncPreferences bound to the context, and a
     * SyncChangeSetCalculator reading through the same MailProviderClient that the sync itself
     * uses.
     */
    public static BaseFolderSync createBaseFolderSync(
            Context context,
            FolderProviderClient folderProviderClient,
            MailProviderClient mailProviderClient,
            UimInboxAdLoader uimInboxAdLoader,
            InboxAdDeleter inboxAdDeleter,
            MailSyncExceptionHandler mailSyncExceptionHandler,
            SearchRequestExecutor searchRequestExecutor,
            MessageNotificationManager messageNotificationManager,
            CommandFactory commandFactory,
            Tracker tracker,
            FeatureManager featureManager
    ) {
        return new BaseFolderSync(
                new RestUiController(),
                messageNotificationManager,
                folderProviderClient,
                mailProviderClient,
                new SyncPreferences(context),
                commandFactory,
                new SyncChangeSetCalculator(mailProviderClient),
                uimInboxAdLoader,
                inboxAdDeleter,
                mailSyncExceptionHandler,
                searchRequestExecutor,
                tracker,
                featureManager
        );
    }

    @Override
    public boolean preSync(Account account, long folderId) {
        // Re-arms the one-time retry in handleSyncResponse; always reports that the sync may
        // proceed.
        retrySync = true;
        return true;
    }

    @SuppressLint("CheckResult")
    @Override
    public void sync(final Account account, final long folderId) {
        Timber.d("Sync is triggered for folder: %s", folderId);
        // The first lookup is unlocked; the second lookup inside the synchronized block makes sure
        // only one processor is created and subscribed per folder.
        PublishProcessor<SyncRun> processor = processorMap.get(folderId);
        if (processor == null) {
            synchronized (processorMap) {
                processor = processorMap.get(folderId);
                if (processor == null) {
                    Timber.d("Create new PublishProcessor for folder %s", folderId);
                    processor = PublishProcessor.create();
                    // A buffer of one with DROP_OLDEST means that while a run is in progress, only
                    // the newest pending request survives. For example, three triggers arriving
                    // during one run leave exactly one follow-up run.
                    processor.onBackpressureBuffer(1, () ->
                            Timber.d("Dropped redundent Sync"), BackpressureOverflowStrategy.DROP_OLDEST
                    ).observeOn(
                            CustomSchedulers.newSingleThreadExecutorScheduler(), false, 1
                    ).subscribe(
                            (SyncRun run) -> {
                                Timber.d("Start sync for folder %s", run);
                                syncFolderInternal(run.getAccount(), run.getFolderId());
                                Timber.d("Finished sync for folder %s", run);
                            },
                            (Throwable throwable) -> {
                                Timber.e(throwable, "Error while Syncing:");

                                // IOExceptions are treated as ordinary network failures and are
                                // only logged; any other error is reported under MAILSYNC_FAILURE.
                                if (!(throwable instanceof IOException)) {
                                    trackMailSyncError(
                                            MailTrackerSections.MAILSYNC_FAILURE,
                                            throwable
                                    );
                                }
                            }
                    );
                    processorMap.put(folderId, processor);
                }
            }
        }
        // Every call only enqueues a run; the work happens later on the folder's scheduler, so
        // sync returns before the folder is refreshed.
        processor.onNext(new SyncRun(account, folderId, false));
    }

    private void syncFolderInternal(Account account, long folderId) {
        boolean thereWasAnError = false;
        Throwable error = null;
        // A missing folder row skips all network work, but the else branch still clears the
        // refreshing flag and stamps a last-sync time.
        MailFolder folder = folderProviderClient.getMailFolder(folderId);
        if (folder != null) {
            try {
                Long optionalSync = findSyncPoint(account, folderId);
                Timber.d("Sync found the sync point: %s for folderId %s name %s", optionalSync, String.valueOf(folderId), folder.getName());
                // An empty etag or a missing sync point (neither visible nor hidden mails) forces
                // a full first page of PAGE_SIZE_INITIAL headers instead of an incremental fetch.
                if (isInitialSync(folder, optionalSync)) {
                    RestMessagesHeadersListResponse response = commandFactory.getDownloadMessagesSyncCommand(
                            account.getUuid(),
                            folder.getUid(),
                            PAGE_SIZE_INITIAL
                    ).doCommand();
                    handleInitialSyncResponse(
                            account,
                            folderId,
                            folder.getType(),
                            response
                    );
                } else {
                    // Pruning runs before the sync point is read again, so optionalSyncAfter
                    // reflects the mails that remain after deletion and hiding.
                    removeRemovableMessagesOutsideOfSyncInterval(account.getId(), folder.getId());
                    int numberOfMails = mailProviderClient.getNumberOfSyncedMails(account.getId(), folderId);
                    final Long optionalSyncAfter = findSyncPoint(account, folderId);
                    RestMessagesHeadersListResponse response;

                    // With fewer than 25 stored mails the latest page is simply refetched. For
                    // example, 12 stored mails lead to a request for 25 headers with the etag,
                    // while 40 stored mails lead to a request for changes after the sync point.
                    if (numberOfMails < PAGE_SIZE_INITIAL) {
                        response =
                                commandFactory.getSimpleDownloadMessagesSyncCommand(
                                        account.getUuid(),
                                        folder.getUid(),
                                        PAGE_SIZE_INITIAL,
                                        folder.getEtag()
                                ).doCommand();
                    } else {
                        response =
                                commandFactory.getDownloadMessagesAfterWithRevisionSyncCommand(
                                        account.getUuid(),
                                        folder.getUid(),
                                        optionalSyncAfter,
                                        folder.getEtag()
                                ).doCommand();
                    }

                    // Passing true lets the server's new etag replace the stored one when the
                    // response reports a modification.
                    handleSyncResponse(
                            account,
                            folder,
                            response,
                            optionalSyncAfter,
                            true
                    );

                    // Counting again after the response has been applied keeps the pruning limit
                    // for the next run at least as large as what is now stored.
                    numberOfMails = mailProviderClient.getNumberOfSyncedMails(account.getId(), folderId);
                    currentNumberOfMailsMap.put(folderId, numberOfMails);
                }
                ComponentProvider.getApplicationComponent().getPushProblemTracker()
                        .folderRefreshed(String.valueOf(folder.getUid()));
            } catch (CommandException commandException) {
                thereWasAnError = true;
                // The wrapped cause is preferred, so an IOException inside a CommandException is
                // recognized in the finally block and not tracked.
                error = commandException.getCause() != null ? commandException.getCause() : commandException;
                Timber.e(commandException, "Folder sync failed");
            } catch (Exception e) {
                thereWasAnError = true;
                error = e;
                // Any other exception goes to the device-full handler along with the account email
                // and folder path, and is then tracked in the finally block.
                mailSyncExceptionHandler.handleDeviceFullException(account.getEmail(), e, folder.getPath());
            } finally {
                // Runs on both success and failure: the refreshing flag is always cleared, but the
                // last-sync time moves only when no exception was caught.
                updateFolderSyncState(
                        folderId,
                        !thereWasAnError
                );
                if (error != null
                        && !(error instanceof IOException)
                        ) {
                    trackMailSyncError(
                            MailTrackerSections.MAILSYNC_INTERNAL_FAILURE,
                            error
                    );
                }
            }
        } else {
            updateFolderSyncState(
                    folderId,
                    true
            );
        }
    }

    /**
     * Prefers the sync point of visible mails and falls back to one that also counts hidden mails;
     * null means neither exists, which isInitialSync treats as needing an initial download.
     */
    private Long findSyncPoint(Account account, long folderId) {
        Long optionalSync = mailProviderClient.getSyncPointDateMillis(account.getId(), folderId);
        boolean noSyncPoint = optionalSync == null;
        if (noSyncPoint) {
            optionalSync = mailProviderClient.getSyncPointDateMillisIncludingHiddenMails(account.getId(), folderId);
        }
        return optionalSync;
    }

    private boolean isInitialSync(MailFolder folder, Long optionalSync) {
        return StringUtils.isEmpty(folder.getEtag()) || optionalSync == null;
    }

    /**
     * Fetches one page of older mails before the visible sync point and applies it through the
     * same path as a regular sync.
     */
    @Override
    public void loadMore(Account account, long folderId) {
        MailFolder folder = folderProviderClient.getMailFolder(folderId);
        Long syncPointDateMillis = mailProviderClient.getSyncPointDateMillis(account.getId(), folderId);
        try {
            RestMessagesHeadersListResponse response = commandFactory.getDownloadMessagesBeforeSyncCommand(
                    account.getUuid(),
                    folder.getUid(),
                    getPageSize(),
                    syncPointDateMillis
            ).doCommand();
            // The false flag leaves the stored etag unchanged; only the message count is updated
            // from this response.
            handleSyncResponse(
                    account,
                    folder,
                    response,
                    syncPointDateMillis,
                    false
            );
            int numberOfMails = mailProviderClient.getNumberOfSyncedMails(account.getId(), folderId);
            currentNumberOfMailsMap.put(folderId, numberOfMails);
        } catch (CommandException commandException) {
            Timber.e(commandException, "Load more mails failed");
            // Failures are unwrapped and tracked like those of a regular sync, but under
            // MAILSYNC_LOAD_MORE_FAILURE; nothing is rethrown.
            Throwable error = commandException.getCause() != null ? commandException.getCause() : commandException;
            if (error != null
                    && !(error instanceof IOException)
                    ) {
                trackMailSyncError(
                        MailTrackerSections.MAILSYNC_LOAD_MORE_FAILURE,
                        error
                );
            }

        } catch (Exception e) {
            mailSyncExceptionHandler.handleDeviceFullException(account.getEmail(), e, folder.getPath());
            if (!(e instanceof IOException)) {
                trackMailSyncError(
                        MailTrackerSections.MAILSYNC_LOAD_MORE_FAILURE,
                        e
                );
            }
        } finally {
            // Clears the refreshing flag without touching the last-sync time, whether loading
            // succeeded or failed.
            updateFolderSyncState(folderId, false);
        }
    }

    /**
     * Does nothing for a null response. Expired inbox ads are deleted and text bodies downloaded
     * even when the server reports no modification; only the modified case rebuilds folder
     * contents and updates folder data.
     */
    private void handleSyncResponse(
            Account account,
            MailFolder folder,
            RestMessagesHeadersListResponse response,
            Long optionalSync,
            boolean updateEtag
    ) throws CommandException {
        if (response != null) {
            boolean isModified = response.isModified();
            inboxAdDeleter.deleteExpiredInboxAds(account, folder.getId());
            if (isModified) {
                // Asks the server for the ids of all messages after the sync point; the change set
                // and the missing-mail check both compare against this set.
                Set<String> syncedMailIds =
                        commandFactory.getGetMessagesAfterIdsSyncCommand(
                                account.getUuid(),
                                folder.getUid(),
                                optionalSync,
                                null
                        ).doCommand();

                SyncChangeSet syncChangeSet = syncChangeSetCalculator.calculateChanges(
                        account,
                        folder,
                        response,
                        syncedMailIds
                );

                uimInboxAdLoader.retrieveInboxAdsForFolderType(account, folder.getType());
                // Applies deletes, updates and inserts from the change set to the folder in a
                // single call.
                restUiController.updateFolder(
                        account,
                        folder.getId(),
                        folder.getType(),
                        syncChangeSet.getMessagesToDelete(),
                        syncChangeSet.getMessagesToUpdate(),
                        syncChangeSet.getMessagesToInsert()
                );
                Timber.d("Subsequent sync results: toInsert: " + syncChangeSet.getMessagesToInsert().size() +
                        " toUpdate: " + syncChangeSet.getMessagesToUpdate().size() + " toDelete: " + syncChangeSet.getMessagesToDelete().size());

                // A non-empty folder whose change set has nothing to insert or update triggers one
                // nested full sync. The flag is cleared first, so the nested run cannot recurse
                // again until preSync re-arms it. The nested run executes its own finally block
                // before this method goes on.
                if (shouldRetrySync(folder, syncChangeSet)) {
                    Timber.d("Sync request returned no mails, but the count is not 0, restart initial sync");
                    retrySync = false;
                    syncFolderInternal(account, folder.getId());
                }
                // Runs after the change set has been applied, so mails just inserted already count
                // as present.
                detectMissingMails(account, folder, syncedMailIds);

                // Stores the server's total count, and also the etag when updateEtag is true.
                updateFolderData(
                        folder.getId(),
                        response.getTotalCount(),
                        response.getEtag(),
                        updateEtag
                );
            }
            downloadMessagesTextBody(
                    account.getUuid(),
                    account.getId(),
                    folder.getId()
            );
            // A notification is considered only when the response was modified.
            maybeShowNotification(account, isModified);
        }
    }

    /**
     * Finds ids the server listed that are not stored locally, starting from the first active
     * local uid. For example, synced [a,b,c,d] with an iterator-first active uid of c and active
     * {c,e} gives skipIndex 2, so [c,d] minus {c,e} leaves d missing.
     */
    private void detectMissingMails(Account account, MailFolder folder, Set<String> syncedMailIds) {
        Set<String> activeUuids = mailProviderClient.getMailUids(folder.getId(), false, true);

        // Either side being empty means there is nothing to compare, so no search request is made.
        if (activeUuids.isEmpty() || syncedMailIds.isEmpty()) {
            return;
        }

        int skipIndex = IterableUtils.indexOf(
                syncedMailIds,
                PredicateUtils.equalPredicate(activeUuids.iterator().next()));

        // When the active uid is absent from the synced ids, indexOf returns -1; at index 0
        // nothing would be skipped anyway. In both cases the whole synced set is compared.
        Iterable<String> mailIdStartingFromCommonFetched = skipIndex > 0 ?
                IterableUtils.skippingIterable(
                        syncedMailIds,
                        skipIndex) : syncedMailIds;
        Collection<String> missingUuids = CollectionUtils.subtract(mailIdStartingFromCommonFetched, activeUuids);
        for (String missingUUID : missingUuids) {
            Timber.e("Missing: %s", missingUUID);
        }

        if (!missingUuids.isEmpty()) {
            downloadMissingMails(account, folder, missingUuids);
        }
    }

    private void downloadMissingMails(Account account, MailFolder folder, Collection<String> missingMailUuids) {
        try {
            // A single search request covers all missing ids; the results come back grouped by a
            // folder key.
            Map<String, List<RestMessageHeaderResponse>> containingFolders = searchRequestExecutor.searchForMessages(account.getUuid(), generateJsonBodyForMissingMails(missingMailUuids));
            for (Map.Entry<String, List<RestMessageHeaderResponse>> entry : containingFolders.entrySet()) {
                // Results are inserted only when the key matches the end of this folder's uid;
                // results for other folders are ignored.
                if (folder.getUid().endsWith(entry.getKey())) {
                    Timber.e("Adding mails to folder");
                    restUiController.insertMailsToFolder(account.getId(), folder.getId(), folder.getType(), entry.getValue());
                }
            }
        } catch (CommandException commandException) {
            Timber.e(commandException, "Search for missing mails failed");
            Throwable error = commandException.getCause() != null ? commandException.getCause() : commandException;
            // Only CommandException is caught here; other exceptions propagate to the caller's
            // handlers.
            if (!(error instanceof IOException)) {
                trackMailSyncError(
                        MailTrackerSections.MAILSYNC_DOWNLOAD_MISSING_MAILS_FAILURE,
                        error
                );
            }
        }
    }

    private SearchMailsBody generateJsonBodyForMissingMails(Collection<String> missingMailUuids) {
        // Strips the relative "../../Mail/" prefix from each id and joins the rest with commas.
        // For example, "../../Mail/x1" and "../../Mail/x2" become "mail.id.in:x1,x2".
        String request = "mail.id.in:"
                + IterableUtils.toString(missingMailUuids, mailUuid -> mailUuid.replace("../../Mail/", ""), ",", "", "");

        return new SearchMailsBody(Collections.singletonList(request));
    }

    /**
     * Deletions in the change set do not count, so a change set containing only deletions still
     * qualifies for the retry.
     */
    private boolean shouldRetrySync(MailFolder folder, SyncChangeSet syncChangeSet) {
        return !folder.isEmpty()
                && syncChangeSet.getMessagesToInsert().size() == 0
                && syncChangeSet.getMessagesToUpdate().size() == 0
                && retrySync;
    }

    /**
     * Errors are logged and swallowed, so a failed body download never fails the sync or stops the
     * folder data update that precedes it.
     */
    private void downloadMessagesTextBody(String accountUuid, long accountId, long firstPageFinishedFolderMapPair) {
        boolean successfullySyncedMessagesTextBodies;
        try {
            successfullySyncedMessagesTextBodies = commandFactory.getTextBodyDownloader(
                    accountUuid,
                    accountId,
                    firstPageFinishedFolderMapPair)
                    .download();
        } catch (Exception e) {
            Timber.e(e, "Error while downloading body previews");
            successfullySyncedMessagesTextBodies = false;
        }
        if (!successfullySyncedMessagesTextBodies) {
            Timber.e("did not manage to load all message preview");
        }
    }

    private void maybeShowNotification(Account account, boolean isModified) {
        if (isModified && messageNotificationManager.isNotificationUpdateNecessary(account)) {
            messageNotificationManager.showNotificationAboutNewMailsIfEnabled(account);
        }
    }

    /**
     * An empty result means the server folder holds no mails: local mails are wiped and the count
     * is set to 0, while the etag is still stored. A null response changes nothing.
     */
    private void handleInitialSyncResponse(Account account, long folderId, int type, RestMessagesHeadersListResponse response) {
        if (response != null) {
            Timber.d("Initial sync loaded " + response.getMails().size() + " mails.");
            if (response.hasMails()) {
                restUiController.insertMailsToFolder(account.getId(), folderId, type, response.getMails());
                // The count and etag are stored before the bodies are fetched, so a body failure,
                // which is only logged, leaves the folder marked as synced.
                updateFolderData(folderId, response.getTotalCount(), response.getEtag(), true);
                downloadMessagesTextBody(account.getUuid(), account.getId(), folderId);
                maybeShowNotification(account, true);
            } else {
                mailProviderClient.deleteAllMailsInFolder(folderId);
                updateFolderData(folderId, 0, response.getEtag(), true);
            }

        }
    }

    /**
     * The count is always written; the etag is written only when updateEtag is true, which is
     * false only for loadMore.
     */
    private void updateFolderData(long folderId, int responseTotalMessages, String etag, boolean updateEtag) {
        folderProviderClient.updateFolderMessagesCount(folderId, responseTotalMessages);
        if (updateEtag) {
            folderProviderClient.updateFolderEtag(folderId, etag);
        }
    }

    /**
     * Package-private so code outside this class can clear the refreshing flag without starting a
     * sync.
     */
    void updateFolderSyncState(long folderId, boolean updateLastSync) {
        folderProviderClient.updateFolderCurrentlyRefreshing(folderId, false);
        if (updateLastSync) {
            folderProviderClient.updateFolderLastSync(folderId, System.currentTimeMillis());
        }
    }

    /**
     * Starred mails are hidden instead of deleted.
     */
    private void removeRemovableMessagesOutsideOfSyncInterval(long accountId, long folderId) {
        // Mails beyond the keep limit for this folder; the limit comes from
        // getMaximumNumberOfMailsToKeepInSync.
        List<Mail> redundantMails = mailProviderClient.getRedundantMails(accountId, folderId, getMaximumNumberOfMailsToKeepInSync(folderId));
        if (!redundantMails.isEmpty()) {
            List<Long> mailsToDelete = new ArrayList<>(redundantMails.size());
            for (Mail redundantMail : redundantMails) {
                if (isMailDeletable(redundantMail)) {
                    mailsToDelete.add(redundantMail.getId());
                } else {
                    Timber.d("While calculating redundant emails we hide mail: %s", redundantMail.getId());
                    mailProviderClient.updateMailSyncedState(redundantMail.getId(), false, false, true);
                }
            }
            Timber.d("Sync wants to remove redundant emails: %s", mailsToDelete.size());
            // Called even when every redundant mail was starred; in that case the array is empty.
            mailProviderClient.deleteMails(mailsToDelete.toArray(new Long[0]));
        }
    }

    private boolean isMailDeletable(Mail mail) {
        return !mail.isStarred();
    }

    private int getPageSize() {
        // The debug override in SyncPreferences replaces the page size used by loadMore.
        return syncPreferences.isDebugOverrideEnabled() ? syncPreferences.getDebugPageSize() : PAGE_SIZE;
    }

    /**
     * Takes the larger of the base limit and the folder's last counted mails. For example, after
     * loadMore brings a folder to 620 mails, the limit is max(500, 620) = 620, so those pages are
     * not pruned right away.
     */
    private int getMaximumNumberOfMailsToKeepInSync(long folderId) {
        int debugSyncPoint = syncPreferences.isDebugOverrideEnabled() ?
                syncPreferences.getDebugSyncPoint() : MAXIMUM_NUMBER_OF_MAILS_TO_KEEP_SYNCED;
        return Math.max(
                debugSyncPoint,
                currentNumberOfMailsMap.get(folderId) != null ? currentNumberOfMailsMap.get(folderId) : 0
        );
    }

    /**
     * When the feature toggle is on, sends the error's simple class name, such as
     * "errtype=IllegalStateException"; otherwise the error is only logged as a warning.
     */
    private void trackMailSyncError(final TrackerSection trackerSection, final Throwable error) {
        if (featureManager.isFeatureEnabled(FeatureEnum.MAIL_SYNC_ERROR_TRACKING)) {
            tracker.callTracker(
                    trackerSection,
                    "errtype=" + error.getClass().getSimpleName()
            );
        } else {
            Timber.w(error, "Unreported mail sync error at %s", trackerSection);
        }
    }
}
