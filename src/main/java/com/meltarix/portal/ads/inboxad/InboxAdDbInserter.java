/*
 * Rebuilds the InboxAd rows in each of an account's InboxAd folders of the mail database from the
 * ads stored in InboxAdsDatabase. For each folder, the refresh stops early when ads are hidden for
 * the account or the preferences refuse insertion. Otherwise it queues removal of old ads, loads
 * the stored ads, reads the folder's current rows into timestamped items and lets
 * InboxAdMailListInserter decide which ad items to insert. It then commits those inserts through a
 * MailProviderBatchOperation. Batch failures are logged, not thrown.
 */
package com.meltarix.portal.ads.inboxad;

import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.mail.types.MailSyncState;
import com.meltarix.portal.appmon.AppMonEvents;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.database.MailProviderBatchOperation;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.model.MessageType;

import dagger.Reusable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;
import javax.inject.Inject;

@Reusable
public class InboxAdDbInserter {

    private final MailProviderClient mailProviderClient;
    /**
     * Used only to open InboxAdsDatabase; kept as passed in, with no switch to the application
     * context.
     */
    private final Context applicationContext;
    private final FolderProviderClient folderProviderClient;
    private final InboxAdMailListInserter inboxAdMailListInserter;
    private MailAppMonProxy mailAppMonProxy;
    private final InboxAdPreferences inboxAdPreferences;

    /**
     * Constructor.
     *
     * @param context                the application context.
     * @param mailProviderClient     mailProviderClient.
     * @param inboxAdMailListInserter the InboxAd mail list inserter
     */
    @Inject
    public InboxAdDbInserter(Context context, MailProviderClient mailProviderClient, FolderProviderClient folderProviderClient,
                             InboxAdMailListInserter inboxAdMailListInserter, MailAppMonProxy mailAppMonProxy,
                             InboxAdPreferences inboxAdPreferences) {
        this.mailProviderClient = mailProviderClient;
        this.applicationContext = context;
        this.folderProviderClient = folderProviderClient;
        this.inboxAdMailListInserter = inboxAdMailListInserter;
        this.mailAppMonProxy = mailAppMonProxy;
        this.inboxAdPreferences = inboxAdPreferences;
    }

    /**
     * Re-inserts the stored InboxAds into every InboxAd folder of the given account.
     *
     * @param account the account whose InboxAd folders are refreshed
     */
    public void refreshInboxAds(Account account) {
        // Each folder gets its own batch, so a logged batch failure in one folder does not stop
        // the loop over the others.
        final List<Long> inboxAdFolderIds = this.folderProviderClient.getInboxAdFolderIdsForAccount(account.getId());
        for (Long inboxAdFolderId : inboxAdFolderIds) {
            refreshInboxAdsInMailDB(account, inboxAdFolderId);
        }
    }

    private List<InboxAdResponse> getInboxAdsForAccount(Context context, String accountUuid) {
        final InboxAdsDatabase database = InboxAdsDatabase.getInstance(context);
        return database.getMessagesByAccountUuid(accountUuid);
    }

    private void refreshInboxAdsInMailDB(Account account, long inboxAdFolderId) {
        Timber.d("Refresh InboxAds for folder id %s of account %s", inboxAdFolderId, account.getUuid());

        // Hidden ads take precedence: the refresh is skipped and only a monitoring event is sent.
        if (mailProviderClient.areInboxAdsHidden(account.getId())) {
            mailAppMonProxy.sendEvent(AppMonEvents.INBOX_AD_HIDDEN_WHILE_COPYING);
            return;
        }

        // Insertion is gated per account UUID; when refused, nothing is done, not even the removal
        // of old ads.
        if (!inboxAdPreferences.isInsertInboxAdToMailDbAllowed(account.getUuid())) {
            Timber.w("refreshInboxAdsInMailDB not allowed!");
            return;
        }

        final List<InboxAdResponse> inboxAdsList = getInboxAdsForAccount(this.applicationContext, account.getUuid());
        Timber.d("Refresh InboxAd amount %s", inboxAdsList.size());
        final MailProviderBatchOperation batchOperation = new MailProviderBatchOperation();
        batchOperation.reset();
        // Removal is queued first and is handed the freshly loaded list together with the folder.
        batchOperation.removeOldInboxAdsForFolder(account.getId(), inboxAdsList, inboxAdFolderId);
        Cursor cursor = null;
        try {
            if (!inboxAdsList.isEmpty()) {
                // The removal is committed before the folder is read, so the rows read below are
                // those left after it.
                batchOperation.commit();
                // Sorted by ascending position before placement; positions 3, 1, 2 become 1, 2, 3.
                Collections.sort(inboxAdsList, (lhs, rhs) -> Integer.compare(lhs.getPosition(), rhs.getPosition()));
                final String[] projection = {"_id", "internal_date", "mail_type"};
                // convertToMailList needs the internal_date and mail_type columns of this
                // projection.
                cursor = mailProviderClient.getAllMailsCursor(inboxAdFolderId, true, false, projection, -1, -1);
                final List<Item> messagesToDelete = convertToMailList(cursor);
                // The existing rows, in cursor order, and the sorted ads yield the ad items to
                // insert, each carrying its InboxAdResponse and an internal date.
                final List<InboxAdItem> inboxAdMailsToAdd = inboxAdMailListInserter.createListOfInboxAdsAndTimestamp(messagesToDelete, inboxAdsList);
                for (InboxAdItem adItem : inboxAdMailsToAdd) {
                    addInboxAdToBatch(account.getId(), inboxAdFolderId , batchOperation, adItem);
                }
            }
            // With an empty ad list this is the only commit and carries just the queued removal;
            // otherwise it commits the inserts queued in the loop.
            batchOperation.commit();
        } catch (OperationApplicationException | RemoteException e) {
            // The exception is logged and swallowed, so callers are not told the refresh failed.
            Timber.e(e, "InboxAd" , "failed to add InboxAd ");
        } finally {
            // Runs on every path; the cursor is still null when the ad list was empty.
            Io.closeQuietly(cursor);
        }
    }

    /**
     * Maps each row to a MailItem when its mail_type resolves to EMAIL and to an InboxAdItem
     * otherwise, keeping cursor order and the row's internal_date; an EMAIL row at 1000 and an ad
     * row at 900 give [MailItem(1000), InboxAdItem(900)]. A null cursor gives an empty list.
     */
    private List<Item> convertToMailList(Cursor cursor) {
        final List<Item> items = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                final long internalDate = cursor.getLong(cursor.getColumnIndex("internal_date"));
                final String mailType = cursor.getString(cursor.getColumnIndex("mail_type"));
                if (MessageType.fromString(mailType) == MessageType.EMAIL) {
                    items.add(new MailItem(internalDate));
                } else {
                    items.add(new InboxAdItem(internalDate));
                }
            }
        }
        return items;
    }

    private void addInboxAdToBatch(long accountId, long folderId, MailProviderBatchOperation batchOperation, InboxAdItem inboxAdMail) {
        final InboxAdResponse inboxAd = inboxAdMail.getInboxAdResponse();
        final long internalDate = inboxAdMail.getInternalDate();
        // Received and internal date both take the timestamp carried by the item.
        final long receivedDate =  internalDate;
        Timber.i("UUID InboxAd: %s", inboxAd.getUuid());
        // Each ad becomes a mail row keyed by the ad's UUID in the given folder and account,
        // marked by the SYNCED ordinal and tagged with the ad's type.
        batchOperation.addMail(inboxAd.getUuid(), folderId, accountId,
                null, null, null, null,
                null, null, null,
                receivedDate, internalDate, "", "", "",
                null, null, false, false, false, false, false, MailSyncState.SYNCED.ordinal(),
                null, null, true, true, true, null,
                null, inboxAd.getType(), true, true);
    }
}
