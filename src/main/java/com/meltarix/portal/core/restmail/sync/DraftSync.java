/*
 * Synchronizes the drafts folder of a REST mail account along one of two paths chosen by the
 * NEW_DRAFT_SYNC feature flag. With the flag on, preSync rebuilds upload operations for drafts
 * left unsynced and triggers the operation queue, and sync and loadMore both download drafts
 * through the draft repository. With the flag off, preSync reads unsynced draft mails from the
 * local mail database, deletes hidden local-only ones, checks their total size against the account
 * quota and queues a save command per draft, while sync and loadMore fall back to the base folder
 * sync. On both paths preSync refreshes the quota first.
 */
package com.meltarix.portal.core.restmail.sync;

import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.adapter.RestUiController;
import com.meltarix.portal.ads.inboxad.InboxAdDeleter;
import com.meltarix.portal.ads.inboxad.UimInboxAdLoader;
import com.meltarix.portal.android.mail.draftsync.DraftRepo;
import com.meltarix.portal.android.mail.draftsync.operationqueue.DraftOperationEnqueuer;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.android.mail.types.MailSyncState;
import com.meltarix.portal.calculation.MailSizeCalculator;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.commands.mail.rest.MailQuotaRepo;
import com.meltarix.portal.commands.mail.rest.SearchRequestExecutor;
import com.meltarix.portal.core.restmail.MailAccountQuota;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.DraftsAreOverLimitEvent;
import com.meltarix.portal.featuretoggle.FeatureEnum;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.notifications.message.MessageNotificationManager;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

class DraftSync extends BaseFolderSync {

    private MailProviderClient mailProviderClient;
    /**
     * Used only on the legacy path, where it sizes each draft twice: once summed for the batch
     * quota check, then again against the per-mail limit.
     */
    private MailSizeCalculator mailSizeCalculator;
    private Tracker trackerHelper;
    /**
     * Queues the per-draft save commands; only the legacy path uses it.
     */
    private PersistentCommandEnqueuer persistentCommandEnqueuer;
    /**
     * Triggered after upload operations are recreated on the feature-flagged path.
     */
    private DraftOperationEnqueuer draftOperationEnqueuer;
    private FeatureManager featureManager;
    private DraftRepo draftRepo;
    /**
     * Each feature-flagged step adds a breadcrumb tagged draftsync before it does its work.
     */
    private final CrashManager crashManager;
    private MailQuotaRepo mailQuotaRepo;

    /**
     * Builds a DraftSync with new instances of the UI controller, sync preferences, size
     * calculator, change-set calculator and command enqueuer, and passes the injected
     * collaborators through. The change-set calculator reads from the same mail provider client
     * that the sync itself uses.
     */
    static DraftSync createDraftSync(Context applicationContext,
                                     MailProviderClient mailProviderClient,
                                     FolderProviderClient folderProviderClient,
                                     Tracker trackerHelper,
                                     UimInboxAdLoader uimInboxAdLoader,
                                     InboxAdDeleter inboxAdDeleter,
                                     MailSyncExceptionHandler mailSyncExceptionHandler,
                                     DraftOperationEnqueuer draftOperationEnqueuer,
                                     SearchRequestExecutor searchRequestExecutor,
                                     FeatureManager featureManager,
                                     DraftRepo draftRepo,
                                     final CrashManager crashManager,
                                     MessageNotificationManager messageNotificationManager,
                                     MailQuotaRepo mailQuotaRepo,
                                     CommandFactory commandFactory) {
        return new DraftSync(
                new RestUiController(),
                messageNotificationManager,
                new SyncPreferences(applicationContext),
                commandFactory,
                mailProviderClient,
                folderProviderClient,
                new MailSizeCalculator(),
                trackerHelper,
                new SyncChangeSetCalculator(mailProviderClient),
                uimInboxAdLoader,
                inboxAdDeleter, 
                new PersistentCommandEnqueuer(), 
                mailSyncExceptionHandler, 
                draftOperationEnqueuer, 
                searchRequestExecutor,
                featureManager,
                draftRepo,
                crashManager,
                mailQuotaRepo);
    }

    /**
     * Takes every collaborator directly. The shared ones go to the base class, and this class
     * keeps its own references to the ones it uses, including second references to the mail
     * client, tracker and feature manager.
     */
    DraftSync(RestUiController restUiController,
              MessageNotificationManager messageNotificationManager,
              SyncPreferences syncPreferences, CommandFactory commandFactory,
              MailProviderClient mailProviderClient,
              FolderProviderClient folderProviderClient, MailSizeCalculator mailSizeCalculator,
              Tracker trackerHelper, SyncChangeSetCalculator syncChangeSetCalculator,
              UimInboxAdLoader uimInboxAdLoader, InboxAdDeleter inboxAdDeleter,
              PersistentCommandEnqueuer persistentCommandEnqueuer,
              MailSyncExceptionHandler mailSyncExceptionHandler,
              DraftOperationEnqueuer draftOperationEnqueuer,
              SearchRequestExecutor searchRequestExecutor, FeatureManager featureManager,
              DraftRepo draftRepo,
              CrashManager crashManager,
              MailQuotaRepo mailQuotaRepo) {
        super(restUiController,
                messageNotificationManager, folderProviderClient, mailProviderClient,
                syncPreferences, commandFactory, syncChangeSetCalculator, uimInboxAdLoader,
                inboxAdDeleter,
                mailSyncExceptionHandler,
                searchRequestExecutor,
                trackerHelper,
                featureManager);
        this.mailProviderClient = mailProviderClient;
        this.mailSizeCalculator = mailSizeCalculator;
        this.trackerHelper = trackerHelper;
        this.persistentCommandEnqueuer = persistentCommandEnqueuer;
        this.draftOperationEnqueuer = draftOperationEnqueuer;
        this.featureManager = featureManager;
        this.draftRepo = draftRepo;
        this.crashManager = crashManager;
        this.mailQuotaRepo = mailQuotaRepo;
    }

    /**
     * Refreshes the quota, then runs either the flagged or the legacy upload step. It returns true
     * whichever path ran and whether or not anything was queued.
     */
    @Override
    public boolean preSync(Account account, long folderId) {
        Timber.v("uploading local drafts of REST account to draft sync!");
        updateQuota(account);
        if (featureManager.isFeatureEnabled(FeatureEnum.NEW_DRAFT_SYNC)) {
            draftSyncPreSync(account);
        } else {
            mailDbPreSync(account);
        }
        return true;
    }


    /**
     * Recreates upload operations for this account's drafts that were left unsynced earlier, and
     * only then triggers the queue, so the operations already exist when it runs.
     */
    private void draftSyncPreSync(final Account account) {
        crashManager.addBreadcrumb(new GenericBreadcrumb("draftSyncPreSync", "draftsync"));

        draftRepo.recreateDraftUploadOperationsForPreviouslyUnsyncedDrafts(account.getId());
        draftOperationEnqueuer.triggerDraftOperations();
    }

    private void mailDbPreSync(final Account account) {
        // This list is changed in place by the purge below, so the quota check sees only what
        // remains after purging.
        List<Mail> unsyncedMails = mailProviderClient.getUnsyncedDraftMails();
        purgeDeletedDrafts(unsyncedMails);
        // Because the purge runs first, a list that held only deleted local drafts ends here with
        // no upload and no over-quota event.
        if (!unsyncedMails.isEmpty()) {
            long totalDraftsSize = calculateTotalDraftSize(unsyncedMails);
            MailAccountQuota quota = account.getMailaccountQuota();
            // The whole batch must fit or nothing is uploaded. For example, with 5000 bytes free
            // and drafts of 3000 and 2500 bytes, the total of 5500 aborts both, even though the
            // first alone would fit.
            if (enoughSpaceLeft(totalDraftsSize, quota)) {
                for (Mail mail : unsyncedMails) {
                    processCurrentDraft(account, mail, quota);
                }
            } else {
                // Tracks the abort and posts a DraftsAreOverLimitEvent for this account on the
                // default EventBus.
                trackerHelper.callTracker(MailTrackerSections.DRAFT_SYNC_ABORTED_OVER_QUOTA);
                EventBus.getDefault().post(new DraftsAreOverLimitEvent(account));
            }
        }
    }

    /**
     * Deletes drafts whose uid starts with K9LOCAL: and that are hidden, both from the database
     * and from the given list. Removal goes through the iterator, because removing from the list
     * inside a for-each loop would throw ConcurrentModificationException.
     */
    private void purgeDeletedDrafts(List<Mail> unsyncedMails) {
        Iterator<Mail> iterator = unsyncedMails.iterator();
        while (iterator.hasNext()) {
            Mail m = iterator.next();
            boolean isLocalDraftWithoutServerVersion = m.getUid().startsWith("K9LOCAL:");
            // A null hidden flag counts as visible, and any nonzero value counts as hidden.
            boolean isHidden = m.isHidden() != null && m.isHidden() != 0;
            if (isLocalDraftWithoutServerVersion && isHidden) {
                // Deletes one mail per call, wrapping its single uid in an array.
                mailProviderClient.deleteMailsByUuid(new String[]{m.getUid()});
                iterator.remove();
            }
        }
    }

    @Override
    public void sync(Account account, long folderId) {
        if (featureManager.isFeatureEnabled(FeatureEnum.NEW_DRAFT_SYNC)) {
            try {
                crashManager.addBreadcrumb(new GenericBreadcrumb("sync", "draftsync"));

                draftRepo.downloadDrafts(account.getId());
            } catch (Exception e) {
                Timber.e(e, "Error while synchronizing drafts the new way for account %s", account);
                super.updateFolderSyncState(folderId, false);
                return;
            }
            // Reached only when the download did not throw, because the catch block returns.
            super.updateFolderSyncState(folderId, true);
        } else {
            super.sync(account, folderId);
        }
    }

    @Override
    public void loadMore(Account account, long folderId) {
        // The flagged path has no paging: loading more repeats the full sync, so one call records
        // two breadcrumbs and updates the folder state again.
        if (featureManager.isFeatureEnabled(FeatureEnum.NEW_DRAFT_SYNC)) {
            crashManager.addBreadcrumb(new GenericBreadcrumb("loadMore", "draftsync"));

            sync(account, folderId);
        } else {
            super.loadMore(account, folderId);
        }
    }

    /**
     * The comparison is strict, so free space equal to the total, for example 4096 against 4096,
     * counts as not enough.
     */
    private boolean enoughSpaceLeft(long totalSize, MailAccountQuota quota) {
        return quota.getFreeSpace() > totalSize;
    }

    /**
     * Asks the quota repository to refresh this account's quota. preSync calls it before choosing
     * a path, even though only the legacy path reads the quota here.
     */
    private void updateQuota(Account account) {
        mailQuotaRepo.refresh(account);
    }

    /**
     * Queues a persistent save-draft command by mail id when the draft is under the per-mail size
     * limit. Otherwise it tracks the event and stores the ordinal of MESSAGE_TOO_BIG as the mail's
     * sync state. The check is strict, so a draft exactly at the limit is marked too big even when
     * the batch passed the free-space check.
     */
    private void processCurrentDraft(Account account, Mail currentMail, MailAccountQuota quota) {
        long currentMailSize = mailSizeCalculator.calculateMailSize(currentMail);
        if (currentMailSize < quota.getMaxMailSizeBytes()) {
            Timber.d("The message is small enough to upload queue draft upload");
            persistentCommandEnqueuer.saveDraft(
                    account, currentMail.getId());
        } else {
            trackerHelper.callTracker(MailTrackerSections.DRAFT_SYNC_ATTACHMENT_TOO_BIG);
            mailProviderClient.updateMailSyncState(currentMail.getId(), MailSyncState.MESSAGE_TOO_BIG.ordinal());
        }
    }


    /**
     * Sums the per-mail sizes into a long. An empty list gives 0, although the caller only calls
     * this for a non-empty list.
     */
    private long calculateTotalDraftSize(List<Mail> unsyncedDraftMails) {
        long totalDraftSize = 0;
        for (Mail mail:unsyncedDraftMails){
            long mailSize=mailSizeCalculator.calculateMailSize(mail);
            totalDraftSize+=mailSize;
        }
        return totalDraftSize;
    }
}
