/*
 * Queues inserts, updates and deletes for mail and folder rows as ContentProviderOperations and
 * applies them in one applyBatch call against the MailProvider authority. The constructor injects
 * the context and MailProviderClient. reset() must run before any add or commit, since both throw
 * while the operation list is still null. Every builder method ends in add(), so calls only queue
 * work and nothing reaches the provider until commit(). Mail rows are addressed either by
 * single-mail URI or by selections on account, folder and uid; folder rows by single-folder URI or
 * by account and uid.
 */
package com.meltarix.portal.database;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.meltarix.portal.ads.inboxad.InboxAdResponse;
import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.model.MessageType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * This batch operation should always be used when performing multiple function calls on mail provider.
 * Context and MailProviderClient are injected. Operations are collected and applied on commit.
 */
public class MailProviderBatchOperation {
    /**
     * Supplies the content resolver and is passed to MailProvider to build every URI and the
     * authority; set by injection during construction.
     */
    @Inject Context applicationContext;
    /**
     * Used to read existing rows and to build insert values; also set by injection.
     */
    @Inject
    MailProviderClient mailProviderClient;

    /**
     * Pending operations in queue order; null until reset(), which add() and commit() both check
     * first.
     */
    private ArrayList<ContentProviderOperation> batchOperations;

    /**
     * Injects the two fields right away but leaves batchOperations null, so callers still have to
     * call reset() before queuing anything.
     */
    public MailProviderBatchOperation() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * Replaces the list rather than clearing it, which drops any operations queued since the last
     * commit.
     */
    public void reset() {
        batchOperations = new ArrayList<>();
    }

    public ContentProviderResult[] commit() throws OperationApplicationException, RemoteException {
        if (batchOperations == null) {
            throw new RuntimeException("MailProviderBatchClient.reset() needs to be called first!");
        }

        // applyBatch runs the operations in list order and returns one result per operation, in
        // the same order.
        ContentProviderResult[] results = applicationContext.getContentResolver().applyBatch(
                MailProvider.getAuthority(applicationContext), batchOperations);
        // Clearing after a successful batch lets the same object collect the next batch without
        // another reset(). If applyBatch throws, this line is skipped and the queued operations
        // stay in the list.
        batchOperations.clear();
        return results;
    }

    public void add(ContentProviderOperation operation) {
        if (batchOperations == null) {
            throw new RuntimeException("MailProviderBatchClient.reset() needs to be called first!");
        }

        batchOperations.add(operation);
    }

    /**
     * Queues a delete for every row id that getAllMailsCursor returns for this folder with the
     * given flags. A null cursor queues nothing, and the cursor is closed even if reading fails.
     */
    void removeAllMailsInFolderButInboxAds(long folderId) {
        Cursor cursor = mailProviderClient.getAllMailsCursor(folderId, false, true, new String[] {"_id"}, -1, -1);
        if (cursor == null) {
            return;
        }

        try {
            while (cursor.moveToNext()) {
                long mailId = cursor.getLong(cursor.getColumnIndex("_id"));
                deleteMail(mailId);
            }
        } finally {
            cursor.close();
        }
    }
    /**
     * Removes all Inbox ads which are not contained in the newly fetched list of inbox ads.
     *
     * @param newInboxAdsList the new inbox ads from server
     * @param folderId        the folder id to search for existing inbox ads
     */
    public void removeOldInboxAdsForFolder(long accountId, List<InboxAdResponse> newInboxAdsList, long folderId) {
        // The set is built before the loop, so the membership test sees the full new list even
        // though removeExistingInboxAds shrinks that list as rows are read.
        Set<String> inboxAdUuids = createInboxAdUuisSet(newInboxAdsList);
        Cursor cursor = mailProviderClient.getFolderInboxAdsForAccount(accountId, folderId);
        if (cursor != null) {
            // Each row either queues a delete or removes its matching ad from newInboxAdsList. The
            // caller's list therefore ends up holding only ads that are not yet stored. Rows from
            // other folders always take the removing branch.
            while (cursor.moveToNext()) {
                long mailId = cursor.getLong(cursor.getColumnIndex("_id"));
                long folderIdTemp = cursor.getLong(cursor.getColumnIndex("folder_id"));
                String uuid = cursor.getString(cursor.getColumnIndex("uid"));

                //Delete Inbox ads which were already shown but now has changed
                if (!inboxAdUuids.contains(uuid) && folderIdTemp == folderId) {
                    // Example: the new list holds ads A and B, and the stored rows in this folder
                    // are A and C. C gets a queued delete, A takes the else branch, and the
                    // caller's list ends as just B. The deletes take effect only on the caller's
                    // commit().
                    deleteMail(mailId);
                } else {
                    //Compare only InboxAds belonging to the folder so remove inbox ad which already exists
                    removeExistingInboxAds(newInboxAdsList, uuid);
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Removes only the first ad whose uuid equals the given one and then stops, so later
     * duplicates stay in place; this mutates the caller's list.
     */
    private void removeExistingInboxAds(List<InboxAdResponse> adList, String uuid) {
        for (int i = 0; i < adList.size(); i++) {
            if (adList.get(i).getUuid().equals(uuid)) {
                adList.remove(i);
                break;
            }
        }
    }

    /**
     * Duplicate uuids collapse into one entry, which is all the contains check in
     * removeOldInboxAdsForFolder needs.
     */
    private Set<String> createInboxAdUuisSet(List<InboxAdResponse> inboxAdsList) {
        Set<String> inboxAdUuis = new HashSet<>();
        for (InboxAdResponse inboxAdResponse : inboxAdsList) {
            inboxAdUuis.add(inboxAdResponse.getUuid());
        }

        return inboxAdUuis;
    }

    public void addMail(String uidIn, long accountIdIn, long folderIdIn, String senderIn, String recipientsIn, String
            ccListIn, String bccListIn, String subjectIn, String replyToListIn, String messagePreviewIn,
                        long sentDateIn, long receivedDateIn, String inReplyToIn, String referencesIn, String
                                mailBodyUriIn, String htmlBodyUriIn, String threadUIDIn, boolean unreadIn, boolean
                                hasBeenForwardedIn, boolean answeredIn, boolean starredIn, boolean hasAttachmentsIn,
                        int syncStatusIn, String threadIdIn, String messageTextIn, boolean
                                hasNonInlineAttachmentsIn, boolean isShoppingIn, boolean isEncrypted, String
                                sortingPath, String messageIdHeaderIn, MessageType messageType, boolean isSynced,
                        boolean isVisible) {

        // Only shopping mails start with preview_downloaded set to 1; every other mail is stored
        // with 0.
        int previewDownloaded = 0;
        // 1: mail body uri present (or shopping mail), 2: only html body uri present, 0: none
        int bodyType;

        // bodyType examples: a non-shopping mail with a null body URI and a non-null HTML URI gets
        // 2, and with both URIs null it gets 0. A shopping mail gets 1 whatever URIs it has.
        if (isShoppingIn) {
            previewDownloaded = 1;
            bodyType = 1;
        } else if (mailBodyUriIn == null) {
            bodyType = htmlBodyUriIn != null ? 2 : 0;
        } else {
            bodyType = 1;
        }

        ContentProviderOperation.Builder mailProviderOperation;

        mailProviderOperation = ContentProviderOperation.newInsert(MailProvider.getMailUri(applicationContext));

        // The client turns the arguments into column values, including the computed bodyType and
        // the message type's text. isShoppingIn itself is not passed; it only affects
        // previewDownloaded and bodyType.
        ContentValues mailCV = mailProviderClient.fillMailContentValues(uidIn, accountIdIn, folderIdIn, senderIn,
                recipientsIn, ccListIn, bccListIn, subjectIn, replyToListIn, messagePreviewIn, sentDateIn,
                receivedDateIn, inReplyToIn, referencesIn,
                mailBodyUriIn, htmlBodyUriIn, threadUIDIn, unreadIn, hasBeenForwardedIn, answeredIn, starredIn,
                hasAttachmentsIn,
                syncStatusIn, false, threadIdIn, messageTextIn, hasNonInlineAttachmentsIn, false, bodyType,
                isEncrypted, sortingPath, messageIdHeaderIn, messageType.getText());

        // These three puts come after the fill call, so they overwrite any value the client may
        // have set for the same keys.
        mailCV.put("is_synced", isSynced);
        mailCV.put("is_visible", isVisible);
        mailCV.put("preview_downloaded", previewDownloaded);
        mailProviderOperation.withValues(mailCV);

        add(mailProviderOperation.build());
    }

    /**
     * Inserts the given values unchanged, with no bodyType or preview calculation.
     */
    public void addMail(ContentValues contentValuesIn) {
        ContentProviderOperation.Builder mailProviderOperation = ContentProviderOperation.newInsert(MailProvider.getMailUri(applicationContext));
        mailProviderOperation.withValues(contentValuesIn);
        add(mailProviderOperation.build());
    }

    public void deleteMail(long mailIdIn) {
        // Targets one row through its single-mail URI, so no selection is needed.
        add(ContentProviderOperation.newDelete(MailProvider.getSingleMailUri(applicationContext, mailIdIn)).build());
    }

    /**
     * Changes only the unread column of one mail, addressed by its id in the URI.
     */
    public void updateMailUnread(long mailId, boolean newUnreadStatus) {
        ContentProviderOperation.Builder providerOperation = ContentProviderOperation.newUpdate(MailProvider.getSingleMailUri(applicationContext, mailId));
        ContentValues cv = new ContentValues();
        cv.put("unread", newUnreadStatus);
        providerOperation.withValues(cv);
        add(providerOperation.build());
    }

    /**
     * Updates an already downloaded mail.
     */
    public void updateMail(String uid, long folderId, long accountId, boolean isUnread, boolean isForwarded,
                           boolean isAnswered, boolean isStarred, int syncStatus, boolean hasAttachments, boolean
                                   hasNonInlineAttachments, String notificationRecipientAddress, String
                                   disSuppressedMessageId) {
        // Uses the general mail URI with a selection on account, folder and uid. Every row
        // matching all three gets the new flags, and if none match the operation changes nothing.
        ContentProviderOperation.Builder providerOperation = ContentProviderOperation.newUpdate(MailProvider.getMailUri(applicationContext));
        ContentValues cv = new ContentValues();
        cv.put("unread", isUnread);
        cv.put("starred", isStarred);
        cv.put("sync_status", syncStatus);
        cv.put("forwarded", isForwarded);
        cv.put("answered", isAnswered);
        cv.put("has_attachments", hasAttachments);
        cv.put("has_non_inline_attachments", hasNonInlineAttachments);
        // True only when both the recipient address and the id are non-null; for example, a
        // recipient with a null id stores false.
        boolean dispositionNotificationExpected = (notificationRecipientAddress != null)
                && (disSuppressedMessageId != null);
        cv.put("disposition_notification_expected", dispositionNotificationExpected);

        providerOperation.withSelection(
                "account_id=?"
                        + " AND " + "folder_id=?"
                        + " AND " + "uid=?",
                new String[] {
                        String.valueOf(accountId),
                        String.valueOf(folderId),
                        uid
                }
        );

        providerOperation.withValues(cv);
        add(providerOperation.build());
    }

    /**
     * Updates an already downloaded mail.
     */
    public void updateMail(String uid, long folderId, long accountId, boolean isUnread, boolean isForwarded,
                           boolean isAnswered, boolean isStarred, int syncStatus, boolean hasAttachments, boolean
                                   hasNonInlineAttachments, String notificationRecipientAddress, String
                                   disSuppressedMessageId, boolean isShopping, String mailBodyUri, boolean isSynced,
                           boolean isVisible) {
        // Uses the same selection as the shorter overload and also writes the sync, visibility,
        // shopping and body URI columns.
        ContentProviderOperation.Builder providerOperation = ContentProviderOperation.newUpdate(MailProvider.getMailUri(applicationContext));
        ContentValues cv = new ContentValues();
        cv.put("unread", isUnread);
        cv.put("starred", isStarred);
        cv.put("sync_status", syncStatus);
        cv.put("forwarded", isForwarded);
        cv.put("is_synced", isSynced);
        cv.put("is_visible", isVisible);
        cv.put("answered", isAnswered);
        cv.put("has_attachments", hasAttachments);
        cv.put("has_non_inline_attachments", hasNonInlineAttachments);
        cv.put("is_shopping", isShopping);
        // ContentValues keeps a null value, so a null mailBodyUri overwrites the stored URI with
        // null.
        cv.put("mailBodyURI", mailBodyUri);

        boolean dispositionNotificationExpected = (notificationRecipientAddress != null)
                && (disSuppressedMessageId != null);
        cv.put("disposition_notification_expected", dispositionNotificationExpected);

        providerOperation.withSelection(
                "account_id=?"
                        + " AND " + "folder_id=?"
                        + " AND " + "uid=?",
                new String[] {
                        String.valueOf(accountId),
                        String.valueOf(folderId),
                        uid
                }
        );

        providerOperation.withValues(cv);
        add(providerOperation.build());
    }

    void markInboxAdAsRead(String uuid, long accountId) {
        // The selection has no folder term, so every row of the account with this uid is marked
        // read, whichever folder holds it.
        ContentProviderOperation.Builder providerOperation = ContentProviderOperation.newUpdate(MailProvider.getMailUri(applicationContext));
        ContentValues cv = new ContentValues();
        cv.put("unread", false);
        providerOperation.withSelection(
                "account_id=?"
                        + " AND " + "uid=?",
                new String[] {
                        String.valueOf(accountId),
                        uuid
                }
        );

        providerOperation.withValues(cv);
        add(providerOperation.build());
    }

    public void setMessageHidden(long messageId, int hiddenState) {
        // Addresses the row through an _id selection on the general mail URI rather than a
        // single-mail URI.
        ContentProviderOperation.Builder providerOperation = ContentProviderOperation.newUpdate(MailProvider.getMailUri(applicationContext));
        ContentValues cv = new ContentValues();
        cv.put("hidden", hiddenState);
        providerOperation.withSelection(
                "_id=?",
                new String[] { String.valueOf(messageId) }
        );

        providerOperation.withValues(cv);
        add(providerOperation.build());
    }

    public void updateLastSync(long folderId, long timestamp) {
        // Each folder update here and below targets one folder through its single-folder URI and
        // changes only the listed columns.
        ContentProviderOperation.Builder providerOperation = ContentProviderOperation.newUpdate(MailProvider.getSingleFolderUri(applicationContext, folderId));
        ContentValues cv = new ContentValues();
        cv.put("last_synced", timestamp);
        providerOperation.withValues(cv);
        add(providerOperation.build());
    }

    public void updateMessageCount(long folderId, int newMessageCount) {
        ContentProviderOperation.Builder providerOperation = ContentProviderOperation.newUpdate(MailProvider.getSingleFolderUri(applicationContext, folderId));
        ContentValues cv = new ContentValues();
        cv.put("message_count", newMessageCount);
        providerOperation.withValues(cv);
        add(providerOperation.build());
    }

    public void setRefreshingState(long folderId, boolean isFolderCurrentlyRefreshing) {
        ContentProviderOperation.Builder providerOperation = ContentProviderOperation.newUpdate(MailProvider.getSingleFolderUri(applicationContext, folderId));
        ContentValues cv = new ContentValues();
        cv.put("currently_refreshing", isFolderCurrentlyRefreshing);
        providerOperation.withValues(cv);
        add(providerOperation.build());
    }

    /**
     * Queues one delete per id in iteration order; an empty iterable queues nothing.
     */
    public void deleteFolders(Iterable<Long> folderIds) {
        for (long folderId : folderIds) {
            deleteFolder(folderId);
        }
    }

    public void deleteFolder(long folderIdIn) {
        add(ContentProviderOperation.newDelete(MailProvider.getSingleFolderUri(applicationContext, folderIdIn)).build());
    }

    public void updateFolder(long accountId, long uidIn, String nameIn, String pathIn, int unreadCountIn, int
            starredCountIn, int lastCheckedIn, int typeIn, int expireDaysIn) {
        // Matches the folder by account and server uid instead of local id. The selection skips
        // rows flagged as smart inbox virtual folders, so those keep their values.
        ContentProviderOperation.Builder providerOperation = ContentProviderOperation.newUpdate(MailProvider.getFolderUri(applicationContext));
        ContentValues cv = new ContentValues();
        cv.put("name", nameIn);
        cv.put("path", pathIn);
        cv.put("unread_count", unreadCountIn);
        cv.put("starred_count", starredCountIn);
        cv.put("message_count", lastCheckedIn);
        cv.put("type", typeIn);
        cv.put("expire_days", expireDaysIn);
        //Update all folders except smart inbox virtual folders
        providerOperation.withSelection("account_id=? AND " + "uid=? AND " +
                        "is_smart_inbox_virtual_folder" + " = 0",
                new String[]{ String.valueOf(accountId),
                        String.valueOf(uidIn) });
        providerOperation.withValues(cv);
        add(providerOperation.build());
    }

    public void updateSortingPath(long folderId, String sortingPath) {
        ContentProviderOperation.Builder providerOperation = ContentProviderOperation.newUpdate(MailProvider.getSingleFolderUri(applicationContext, folderId));
        ContentValues cv = new ContentValues();
        cv.put("sorting_path", sortingPath);
        providerOperation.withValues(cv);
        add(providerOperation.build());
    }

    public void updateFolderParent(long folderId, long parentFolderId, int sortPos) {
        ContentProviderOperation.Builder providerOperation = ContentProviderOperation.newUpdate(MailProvider.getSingleFolderUri(applicationContext, folderId));
        ContentValues cv = new ContentValues();
        cv.put("parent_folder_id", parentFolderId);
        cv.put("depth", sortPos);
        providerOperation.withValues(cv);
        add(providerOperation.build());
    }

    public void updateFolderUnreadCount(long folderId, long unreadCount) {
        ContentProviderOperation.Builder providerOperation = ContentProviderOperation.newUpdate(MailProvider.getSingleFolderUri(applicationContext, folderId));
        ContentValues cv = new ContentValues();
        cv.put("unread_count", unreadCount);
        providerOperation.withValues(cv);
        add(providerOperation.build());
    }

    public void addFolder(long accountId, long uidIn, String nameIn, String pathIn, long unreadCountIn, long
            starredCountIn, long messageCountIn, int typeKeyIn, boolean isSyncEnabledIn, long parentFolderIdIn, long
                                  lastSyncedIn, long depthIn, String sortingPath, int mExpireDays) {
        ContentProviderOperation.Builder providerOperation = ContentProviderOperation.newInsert(MailProvider.getFolderUri(applicationContext));
        ContentValues cv = new ContentValues();
        cv.put("uid", uidIn);
        cv.put("account_id", accountId);
        cv.put("name", nameIn);
        cv.put("path", pathIn);
        cv.put("unread_count", unreadCountIn);
        cv.put("starred_count", starredCountIn);
        cv.put("message_count", messageCountIn);
        cv.put("type", typeKeyIn);
        cv.put("is_sync_enabled", isSyncEnabledIn);
        cv.put("parent_folder_id", parentFolderIdIn);
        cv.put("last_synced", lastSyncedIn);
        cv.put("depth", depthIn);
        cv.put("sorting_path", sortingPath);
        cv.put("expire_days", mExpireDays);
        // Every folder inserted here is flagged as not virtual, which keeps it reachable by the
        // selection in updateFolder.
        cv.put("is_smart_inbox_virtual_folder", false);
        providerOperation.withValues(cv);
        add(providerOperation.build());
    }
}
