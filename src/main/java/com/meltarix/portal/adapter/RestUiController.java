/*
 * Converts REST mail-header and folder responses into local database rows and keeps the local
 * folder tree in step with the server. The three mail paths build one ContentValues row per
 * message through a shared builder, store the rows, and only then add attachment rows, because
 * attachments are keyed by the mail's local id, which exists only once the header row is stored.
 * Folder sync compares the server list with the stored non-virtual folders, queues deletes,
 * updates and adds in one batch, then recomputes parent links and sorting paths. After that it
 * adds an outbox if none exists and creates or refreshes the six virtual folders. Every
 * collaborator comes from field injection in the constructor, so each method relies on the
 * constructor having run.
 */
package com.meltarix.portal.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.ads.AdController;
import com.meltarix.portal.ads.inboxad.InboxAdDbInserter;
import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.android.mail.types.MailSyncState;
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderCounts;
import com.meltarix.portal.database.MailProviderBatchOperation;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.ConversionHelper;
import com.meltarix.portal.helper.FolderHelper;
import com.meltarix.portal.helper.TrustedIconUtils;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.model.TrustedIconUrl;
import com.meltarix.portal.network.responses.RestFolderResponse;
import com.meltarix.portal.network.responses.RestMessageHeaderResponse;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.foldermanagement.FolderManagementRepo;
import com.meltarix.portal.ui.utils.FolderListPersister;
import com.meltarix.portal.util.DefaultHashMap;

import de.web.mobile.android.mail.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Class to create ContentValues from RestResponse and insert it into the database.
 */
public class RestUiController {

    // folder types of the virtual folders: newsletter, orders, favorites, general, conversations, social media
    private static final List<Integer> virtualFolders = Arrays.asList(FolderTypes.FOLDER_TYPE_NEWSLETTER, FolderTypes.FOLDER_TYPE_ORDERS, FolderTypes.FOLDER_TYPE_FAVORITES, FolderTypes.FOLDER_TYPE_GENERAL, FolderTypes.FOLDER_TYPE_CONVERSATIONS, FolderTypes.FOLDER_TYPE_SOCIAL_MEDIA);

    /**
     * Compiled once and used only in refreshParentIdsByPath to count path segments when deriving a
     * folder's nesting level.
     */
    private static final Pattern PATH_SEPARATOR_PATTERN = Pattern.compile("/");

    /**
     * Receives a trusted-mail tracking event each time a header row is built for a trusted sender.
     */
    @Inject MailModuleTracker trackerHelper;

    /**
     * Refreshes inbox ads after updateFolder, but only for folder types that allow ads.
     */
    @Inject InboxAdDbInserter inboxAdDbInserter;

    /**
     * Supplies the set of known mail uids and per-mail lookups and flag updates for the
     * search-result path.
     */
    @Inject MailProviderClient mailProviderClient;

    /**
     * Used for folder lookups by id, path and type, for sorted folder lists, and for direct
     * inserts and updates of folders outside a batch.
     */
    @Inject FolderProviderClient folderProviderClient;

    /**
     * Adds attachment rows, and clears a draft's old attachment rows before they are re-added.
     */
    @Inject AttachmentProviderClient attachmentProviderClient;

    /**
     * Rewrites all sorting paths when the account uses alphabetical folder sorting.
     */
    @Inject FolderManagementRepo folderManagementRepo;

    /**
     * Writes sorting paths that follow the order of a given folder list; used for manual ordering
     * and to move a new favorites folder to the front.
     */
    @Inject FolderListPersister folderListPersister;

    /**
     * Serves as Context for string resources, the content resolver and MessageDataExtractor.
     */
    @Inject MailApplication mailApplication;

    public RestUiController() {
        // All @Inject fields are filled here; until this runs they are null, and every method in
        // the class uses at least one of them.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * Adds every message as a new row in folderId, with no check for rows that already exist,
     * commits the batch together with clearing the folder's refreshing state, and then stores
     * attachments for messages that report having them.
     */
    public void insertMailsToFolder(
            final long accountId, final long folderId, final int position, final List<RestMessageHeaderResponse> messages) {

        MailProviderBatchOperation batchOperation = new MailProviderBatchOperation();
        batchOperation.reset();

        final ConversionHelper conversionHelper = ConversionHelper.getInstance();

        for (RestMessageHeaderResponse message : messages) {
            // Uses the default builder variant, so each row is marked synced and visible, has
            // hidden cleared, and has preview_downloaded set to 0.
            final ContentValues contentValues = fillMailHeadersContentValues(mailApplication, message, conversionHelper, accountId, folderId,
                    position);
            batchOperation.addMail(contentValues);
        }

        // last batch operation for a sync operation
        batchOperation.setRefreshingState(folderId, false);

        // The inserts and the refreshing-state change go into a single commit. A failure is only
        // logged, and the attachment loop below still runs for every message.
        try {
            batchOperation.commit();
        } catch (OperationApplicationException | RemoteException exception) {
            Timber.e(exception, "failed to update the folder %s", folderId);
        }

        // Attachments come after the commit because insertAttachments finds the mail's local id by
        // uid and folder, and that lookup needs the header row to be stored first.
        for (final RestMessageHeaderResponse message : messages) {
            if (message.hasAttachments()) {
                insertAttachments(conversionHelper, message, folderId);
            }
        }
    }

    /**
     * Update the provided list of mail and folders based on the provided new folder message list values.
     *
     * @param account
     *            account
     * @param folderId
     *            folderId
     * @param position
     *            position to be used for tracking
     * @param uidToRemove
     *            ids of the mails to be deleted from local db
     * @param mailsToUpdate
     *            mails to be updated
     * @param mailsToInsert
     *            mails to be inserted
     */
    public void updateFolder(
            final Account account,
            final long folderId,
            final int position,
            final Iterable<Long> uidToRemove,
            final Iterable<RestMessageHeaderResponse> mailsToUpdate,
            final Iterable<RestMessageHeaderResponse> mailsToInsert) {

        // Used both as the account_id column of new and updated rows and, through the Account
        // object, for the inbox ad refresh at the end.
        final long accountId = account.getId();

        MailProviderBatchOperation batchOperation = new MailProviderBatchOperation();

        batchOperation.reset();

        // Deletions are queued first, so the single commit applies removals, then updates, then
        // inserts, then the refreshing-state change, in that order.
        for (Long idToRemove : uidToRemove) {
            batchOperation.deleteMail(idToRemove);
        }

        final MessageDataExtractor messageDataExtractor = new MessageDataExtractor(mailApplication);

        for (final RestMessageHeaderResponse message : mailsToUpdate) {
            messageDataExtractor.setMessage(message);

            // Existing rows get new flags, sync state, attachment info, disposition notification
            // URIs, shopping flag and body URI. Header fields such as subject, addresses and dates
            // are not rewritten on this path.
            batchOperation.updateMail(
                    message.getMailURI(),
                    folderId,
                    accountId,
                    !message.isSeen(),
                    message.isForwarded(),
                    message.isReplied(),
                    message.isFlagged(),
                    MailSyncState.SYNCED.ordinal(),
                    message.hasAttachments(),
                    message.hasNonInlineAttachments(),
                    message.getDispositionNotificationSubmissionUri(),
                    message.getDenyDispositionNotificationSubmissionUri(),
                    message.isShopping(),
                    message.getMailBodyURI(),
                    true,
                    true);
        }

        final ConversionHelper conversionHelper = ConversionHelper.getInstance();

        // New mails get full header rows from the same default builder as insertMailsToFolder, so
        // they are stored as synced and visible with hidden cleared.
        for (RestMessageHeaderResponse message : mailsToInsert) {
            final ContentValues contentValues = fillMailHeadersContentValues(mailApplication, message, conversionHelper, accountId, folderId, position);
            batchOperation.addMail(contentValues);
        }

        // last batch operation for a sync operation
        batchOperation.setRefreshingState(folderId, false);

        // As in insertMailsToFolder, a failed commit is only logged, and the attachment loop and
        // ad refresh below still run.
        try {
            batchOperation.commit();
        } catch (OperationApplicationException | RemoteException exception) {
            Timber.e(exception, "failed to update the folder %s", folderId);
        }

        // Only inserted mails get attachment rows here; updated mails keep the attachment rows
        // they already have.
        for (final RestMessageHeaderResponse message : mailsToInsert) {
            if (message.hasAttachments()) {
                insertAttachments(conversionHelper, message, folderId);
            }
        }

        // Runs on every call, after the commit, whatever its outcome; updateInboxAds itself checks
        // whether the account is ad-free and whether the folder type allows ads.
        updateInboxAds(account, folderId);
    }

    /**
     * Stores search results under specialFolderId. Mails not known locally become new rows,
     * written in one bulk insert. Mails already known have their stored flags updated one by one,
     * right away.
     */
    public void insertMailsFromSearchIntoFolder(final long accountId,
            final long specialFolderId,
            final int position,
            final List<RestMessageHeaderResponse> messageList,
            final long localOldestDate) {

        final ConversionHelper conversionHelper = ConversionHelper.getInstance();
        // Read once before the loop and never refreshed. A uid that appears twice in messageList
        // therefore yields two entries in messageEntries, and the attachment loop below treats
        // every result absent from this set as new.
        final Set<String> mailUidsForAccount = mailProviderClient.getMailUidsForAccount(accountId, false, true);
        final List<ContentValues> messageEntries = new ArrayList<>(messageList.size());

        for (RestMessageHeaderResponse message : messageList) {

            if (!doesMailExist(mailUidsForAccount, message)) {
                // A result counts as synced and visible only if it is not older than the oldest
                // locally synced mail. For example, with localOldestDate 1000, an internal date of
                // 1200 gives true for both columns and 800 gives false.
                final boolean isSynced = message.getAttribute().getInternalDate() >= localOldestDate;
                final ContentValues contentValues = fillMailHeadersContentValuesForSearchResult(mailApplication,
                        message,
                        conversionHelper,
                        accountId,
                        specialFolderId,
                        isSynced,
                        isSynced,
                        position);

                // Set here because the search variant of the builder passes removeHidFlag false
                // and so leaves the hidden column out.
                contentValues.put("hidden", 0);

                messageEntries.add(contentValues);
            } else {
                // The lookup is by uid within the account. If the provider returns no mail even
                // though the uid was in the set, the result is skipped without an update.
                final Mail mail = mailProviderClient.getMailFromAccount(accountId, message.getMailURI(), null);
                if (mail == null) {
                    continue;
                }
                mailProviderClient.updateMailFlags(mail.getId(),
                        message.isFlagged(),
                        message.isForwarded(),
                        message.isReplied(),
                        !message.isSeen(),
                        false,
                        specialFolderId,
                        message.isShopping(),
                        message.isNewsletter(),
                        message.isEnergyMail(),
                        message.isConversationMail(),
                        message.isSocialMediaMail(),
                        message.isDatingMail());
            }
        }

        // Goes straight through the content resolver with a URI that does not notify, rather than
        // through a batch, so these inserts are not in a transaction with the flag updates above.
        final int insertedValues = mailApplication.getContentResolver().bulkInsert(MailProvider.getMailUriWithNoNotification(mailApplication),
                messageEntries.toArray(new ContentValues[0]));

        // Logs the resolver's count next to the number of rows attempted, so the two can be
        // compared when they differ.
        Timber.d("Inserted " + insertedValues + " search results into the DB, while we tried to insert " + messageEntries.size());

        // Because the uid set is the one taken before the insert, this picks exactly the results
        // that went down the insert branch and have attachments.
        for (final RestMessageHeaderResponse message : messageList) {
            if (message.hasAttachments() && !doesMailExist(mailUidsForAccount, message)) {
                insertAttachments(conversionHelper, message, specialFolderId);
            }
        }
    }

    /**
     * Membership is tested by the message's mail URI, which is the same value stored in the uid
     * column by the builder.
     */
    private boolean doesMailExist(final Set<String> mailUidsForAccount, final RestMessageHeaderResponse message) {
        return mailUidsForAccount.contains(message.getMailURI());
    }

    /**
     * Synchronized on this instance, so two threads sharing a controller cannot run the ad refresh
     * at the same time. It returns early when the app is ad-free or when the folder is unknown or
     * its type does not allow inbox ads.
     */
    synchronized void updateInboxAds(Account account, long folderId) {

        if (AdController.isAdfree()) {
            return;
        }
        Timber.d("updateInboxAds started");

        MailFolder mailFolder = folderProviderClient.getMailFolder(folderId);

        if (mailFolder != null && FolderHelper.isInboxAdAllowed(mailFolder.getType())) {
            inboxAdDbInserter.refreshInboxAds(account);
        }
    }

    /**
     * Delegates directly to the mail provider client by uid; no folder or account scope is applied
     * here.
     */
    public void markInboxAdAsRead(String mailUid) {
        mailProviderClient.markInboxAdAsRead(mailUid);
    }

    /**
     * Default variant for folder sync: synced, visible, hidden cleared, and preview_downloaded 0.
     */
    private ContentValues fillMailHeadersContentValues(final Context context, final RestMessageHeaderResponse message,
            final ConversionHelper conversionHelper, final long accountId, final long folderId, final int position) {
        return fillMailHeadersContentValues(context,
                message,
                conversionHelper,
                accountId,
                folderId,
                position,
                true,
                true,
                true,
                0);
    }

    /**
     * Search variant: the caller decides synced and visible, the hidden flag is left to the
     * caller, and preview_downloaded is 2.
     */
    private ContentValues fillMailHeadersContentValuesForSearchResult(final Context context,
            final RestMessageHeaderResponse message,
            final ConversionHelper conversionHelper,
            final long accountId,
            final long folderId,
            final boolean isSynced,
            final boolean isVisible,
            final int position) {
        return fillMailHeadersContentValues(context,
                message,
                conversionHelper,
                accountId,
                folderId,
                position,
                isSynced,
                isVisible,
                false,
                2);

    }

    /**
     * Builds the full header row. Plain flags come straight from the response, while parsed fields
     * such as subject, addresses, dates, priority, PGP type and display parts come from a
     * MessageDataExtractor set to this message. Trusted-sender icons and tracking are handled
     * before the row is filled.
     */
    private ContentValues fillMailHeadersContentValues(final Context context,
            final RestMessageHeaderResponse message,
            final ConversionHelper conversionHelper,
            final long accountId,
            final long folderId,
            final int position,
            final boolean isSynced,
            final boolean isVisible,
            final boolean removeHidFlag, final int previewDownloaded) {

        final MessageDataExtractor messageDataExtractor = new MessageDataExtractor(context);
        messageDataExtractor.setMessage(message);
        String brandLogoUrl = null;
        String sealUri = null;

        // Both ids are extracted for every message, not only for trusted senders, and stored in
        // the row either way.
        final String trustedLogoId = messageDataExtractor.extractTrustedLogoId();
        final String trustedCheckId = messageDataExtractor.extractTrustedCheckId();

        // Trusted-sender icon URLs are resolved per account. If initTrustedMailIcons returns null,
        // both the seal and logo columns are stored as null, while the tracking event is still
        // sent with the caller's position.
        if (message.isTrustedSender()) {
            TrustedIconUtils trustedIconUtils = TrustedIconUtils.getInstance(accountId);

            TrustedIconUrl trustedIconUrl = trustedIconUtils.initTrustedMailIcons(message);

            if (trustedIconUrl != null) {
                sealUri = trustedIconUrl.getSiegelLogoUrl();
                brandLogoUrl = trustedIconUrl.getBrandLogoUrl();
            }

            trackerHelper.trackingTrustedMail(
                    trustedLogoId,
                    trustedCheckId,
                    MailTrackerSections.TRUSTED_MAILLIST,
                    position,
                    accountId);
        }

        // A single sent date feeds the raw date column and both formatted columns, so the three
        // always describe the same instant.
        final long sentDate = messageDataExtractor.extractSentDate();
        final ContentValues cv = new ContentValues();
        cv.put("uid", message.getMailURI());
        cv.put("folder_id", folderId);
        cv.put("account_id", accountId);
        cv.put("subject", messageDataExtractor.extractSubject());
        cv.put("priority", messageDataExtractor.extractPriority());
        cv.put("disposition_notification_expected", messageDataExtractor.extractDispositionNotificationExpected());
        cv.put("sender", messageDataExtractor.extractSender());
        cv.put("from_column", messageDataExtractor.extractFrom());
        cv.put("reply_to_column", messageDataExtractor.extractReplyTo());
        cv.put("to_column", messageDataExtractor.extractTo());
        cv.put("cc", messageDataExtractor.extractCc());
        cv.put("bcc", messageDataExtractor.extractBcc());
        cv.put("date", sentDate);
        cv.put("internal_date", messageDataExtractor.extractInternalDate());
        // The date and time strings use the formats held by ConversionHelper, so the stored
        // strings follow whatever formats that instance supplies when the row is built.
        cv.put("date_date_formatted", conversionHelper.getDateFormat().format(sentDate));
        cv.put("date_time_formatted", conversionHelper.getTimeFormat().format(sentDate));
        cv.put("has_attachments", message.hasAttachments());
        cv.put("has_non_inline_attachments", message.hasNonInlineAttachments());

        // The database keeps unread as the inverse of the server's seen flag. The same inversion
        // appears in updateFolder and in the search flag update.
        cv.put("unread", !message.isSeen());
        cv.put("forwarded", message.isForwarded());
        cv.put("answered", message.isReplied());
        cv.put("starred", message.isFlagged());

        // The enum's ordinal is stored, so the order of the MailSyncState constants defines the
        // stored values, and reordering them would change what existing rows mean.
        cv.put("sync_status", MailSyncState.SYNCED.ordinal());
        cv.put("is_synced", isSynced);
        cv.put("is_visible", isVisible);
        cv.put("seal_uri", sealUri);
        cv.put("trusted_logo", brandLogoUrl);
        cv.put("trusted_logo_id", trustedLogoId);
        cv.put("trusted_check_id", trustedCheckId);
        cv.put("trusted", message.isTrustedSender());
        cv.put("body_downloaded", 5);

        // When removeHidFlag is false the key is absent, so an insert leaves the column's value to
        // the database unless the caller adds it, as insertMailsFromSearchIntoFolder does.
        if (removeHidFlag) {
            cv.put("hidden", 0);
        }

        cv.put("mailBodyURI", message.getMailBodyURI());
        cv.put("pgpType", messageDataExtractor.extractPgpType());
        cv.put("has_html_display_part", messageDataExtractor.extractHasHtmlPart());
        cv.put("has_display_parts", messageDataExtractor.extractHasDisplayParts());
        cv.put("is_shopping", message.isShopping());
        cv.put("is_newsletter", message.isNewsletter());
        cv.put("newsletter_unsubscribe_uri", message.getNewsletterUnsubscribeUri());
        cv.put("is_newsletter_one_click_unsubscription", message.isOneClickNewsletterUnsubscription());
        // Comes from the variant wrappers: 0 for folder sync and 2 for search results.
        cv.put("preview_downloaded", previewDownloaded);
        cv.put("is_energy", message.isEnergyMail());
        cv.put("energy_provider_class", message.getEnergyProviderClass());
        cv.put("is_conversation", message.isConversationMail());
        cv.put("is_social_media", message.isSocialMediaMail());
        cv.put("is_dating", message.isDatingMail());
        return cv;
    }

    /**
     * Stores a message's attachments only when its uid is non-empty, the mail has a positive local
     * id in the given folder, and the message reports attachments. Any exception, including a null
     * content type reaching getContentType, is logged and swallowed, so one bad message does not
     * stop the calling loops.
     */
    void insertAttachments(final ConversionHelper conversionHelper,
            final RestMessageHeaderResponse message,
            final long currentFolderId) {

        try {
            final String mailUid = message.getMailURI();
            if (!TextUtils.isEmpty(mailUid)) {
                long mailId = conversionHelper.getMailId(mailUid, currentFolderId);

                if (mailId > 0 && message.hasAttachments()) {

                    // In a drafts folder, the old attachment rows are removed first, so the stored
                    // set matches this response instead of growing with every sync of the same
                    // draft.
                    if (isDraftFolder(currentFolderId)) {
                        attachmentProviderClient.removeAllAttachments(mailId);
                    }

                    insertAttachmentsToDatabase(message, mailId);

                }
            }

        } catch (Exception e) {
            Timber.e(e, "insertAttachments failed");
        }
    }

    /**
     * Adds one row per attachment in response order, passing ids that count down from -1. For
     * example, three attachments get -1, -2 and -3. The remaining string, numeric and null
     * arguments are the same for every attachment.
     */
    private void insertAttachmentsToDatabase(final RestMessageHeaderResponse message, final long mailId) {
        long id;
        id = -1L;
        for (RestMessageHeaderResponse.MessageAttachment attachment : message.getAttachments().getAttachment()) {

            // Only the media type part of the content type is kept before storing.
            final String contentType = getContentType(attachment.getContentType());

            attachmentProviderClient.addAttachment(
                    attachment.getAttachmentURI(),
                    attachment.getTemporaryURIfactoryURI(),
                    mailId,
                    attachment.getFilename(),
                    contentType,
                    attachment.getEstimatedSize(),
                    id,
                    "",
                    "",
                    1,
                    attachment.getInline(),
                    null,
                    attachment.getContentId());
            id--;
        }
    }

    /**
     * Decided from the folder's service type looked up by id, not from the type stored on a
     * MailFolder row.
     */
    boolean isDraftFolder(final long currentFolderId) {
        return FolderHelper.getFolderServiceType(currentFolderId) == FolderTypes.FOLDER_TYPE_DRAFTS;
    }

    /**
     * Cuts off everything from the first semicolon. For example, "text/plain; charset=utf-8"
     * becomes "text/plain"; a value without a semicolon is returned as is and is not trimmed.
     */
    private String getContentType(final String contentType) {
        if (contentType.contains(";")) {
            return contentType.split(";")[0];
        }
        return contentType;
    }

    /**
     * Inserts the provided {@param responses} into the database.
     *
     * @param account
     *            the account to be used
     * @param responses
     *            list of folder response objects
     * @param virtualFolderMap
     *            map of data for the virtual folder response
     */
    public void updateFoldersStructure(
            final Account account,
            final List<RestFolderResponse> responses,
            final DefaultHashMap<String, VirtualFolderCounts> virtualFolderMap) {

        // A negative account id ends the call before any folder, outbox or virtual folder work is
        // done.
        final long accountId = account.getId();

        if (accountId < 0) {
            return;
        }

        // Diff, batch apply, parent refresh and sorting-path fix run in this order. If the apply
        // or the parent refresh throws one of the caught exceptions, the later steps inside the
        // try are skipped, but the outbox and virtual-folder setup below still run.
        try {
            // sync the db state folders with the provided restresponse objects.
            final SyncingFoldersLists syncingFoldersLists = syncFolders(responses, accountId);
            // Must be committed before refreshParentIdsByPath, which reads the stored folders to
            // link children to parents.
            applySyncChangesInDatabase(account, syncingFoldersLists);

            refreshParentIdsByPath(accountId);
            fixSortingPathInAllFolders(account);
        } catch (RemoteException | OperationApplicationException exception) {
            Timber.e(exception, "failed to update folders for %s", account.toString());
        }

        // setup the missing outbox folder
        if (isMissingOutbox(accountId)) {
            String folderName = account.getOutboxFolderName();
            addFolder(accountId, folderName, 4, false, folderName, "/", 0, 0);
        }

        // Virtual folders are handled last, after real folders are stored. They are left out of
        // the diff, so they are never deleted by a sync.
        setupVirtualFolders(accountId, virtualFolderMap);
    }

    /**
     * Queues deletions, then updates, then additions into one batch and commits them together; any
     * failure reaches the caller.
     */
    private void applySyncChangesInDatabase(final Account account, final SyncingFoldersLists syncingFoldersLists)
            throws OperationApplicationException, RemoteException {
        MailProviderBatchOperation batchOperation = new MailProviderBatchOperation();

        batchOperation.reset();

        deleteFoldersInDatabase(batchOperation, syncingFoldersLists.getFoldersToDelete());
        updateFoldersInDatabase(batchOperation, account, syncingFoldersLists.getFoldersInCommon());
        addFoldersInDatabase(batchOperation, account, syncingFoldersLists.getFoldersToAdd(), syncingFoldersLists.allFoldersAreNew());

        batchOperation.commit();
    }

    /**
     * When alphabetical sorting is on, the repository re-sorts every folder; otherwise the current
     * sorting-path order is re-persisted so the paths stay consistent after additions and
     * deletions.
     */
    private void fixSortingPathInAllFolders(final Account account) {
        final long accountId = account.getId();

        if (account.isAlphabeticSortingEnabled()) {
            folderManagementRepo.sortAllFoldersAlphabeticallyInDatabase(accountId);
        } else {
            final List<MailFolder> allFolders = folderProviderClient.getAllFoldersSortedBySortingPath(accountId, false);
            folderListPersister.updateSortingPath(allFolders);
        }
    }

    private boolean isMissingOutbox(final long accountId) {
        return folderProviderClient.getMailFolderByType(accountId, FolderTypes.FOLDER_TYPE_OUTBOX) == null;
    }

    /**
     * Sorts the given list in place with case-sensitive String.compareTo on the full name. A
     * prefix sorts before its extensions, so "Inbox" comes before "Inbox/Sub", and "Zeta" comes
     * before "alpha". The default sorting-path chain in addFoldersInDatabase relies on this order.
     */
    private List<RestFolderResponse> sortFoldersByName(final List<RestFolderResponse> folderList) {
        Collections.sort(folderList, (left, right) -> left.getAttribute().getFolderFullname().compareTo(right.getAttribute().getFolderFullname()));

        return folderList;
    }

    /**
     * Splits the server list into three groups against the stored non-virtual folders: stored ids
     * with no response are deleted, matches are updated, and responses left unmatched are added.
     * For example, stored uids 1 and 2 with server identifiers 2 and 3 give delete 1, update 2 and
     * add 3. If two responses share an identifier, the later one replaces the earlier in the map.
     */
    private SyncingFoldersLists syncFolders(final List<RestFolderResponse> responses, final long accountId) {
        // build the uid to folder map
        final Map<String, RestFolderResponse> responseByIdMap = new TreeMap<>();
        for (RestFolderResponse response : responses) {
            responseByIdMap.put(response.getFolderIdentifier(), response);
        }

        final List<Long> foldersToDelete = new ArrayList<>();
        final List<RestFolderResponse> foldersInCommon = new ArrayList<>();
        final List<MailFolder> allFolders = folderProviderClient.getAllFoldersSortedBySortingPath(accountId, true);

        for (MailFolder folder : allFolders) {
            if (isNotVirtualFolder(folder)) {
                final RestFolderResponse response = responseByIdMap.get(folder.getUid());
                if (response == null) {
                    // no corresponding response exists, we can safely delete the item from the db.
                    foldersToDelete.add(folder.getId());
                } else {
                    // a corresponding response object exists, add it to the common iterator.
                    foldersInCommon.add(response);
                    // Removing matched entries leaves only the responses that have no stored
                    // folder, and those become the new folders.
                    responseByIdMap.remove(folder.getUid());
                }
            }
        }

        final ArrayList<RestFolderResponse> newFolders = new ArrayList<>(responseByIdMap.values());

        // New folders are sorted by full name before they are returned, so they are added in path
        // order.
        return new SyncingFoldersLists(foldersToDelete, foldersInCommon, sortFoldersByName(newFolders));
    }

    /**
     * Based on the six types in virtualFolders; the outbox is not among them, so it takes part in
     * the diff like a normal folder.
     */
    private boolean isNotVirtualFolder(final MailFolder folder) {
        return !virtualFolders.contains(folder.getType());
    }

    /**
     * Reads unread and message counts from the map under fixed keys for five folders. The orders
     * folder always gets 0 and 0.
     */
    private void setupVirtualFolders(final long accountId, DefaultHashMap<String, VirtualFolderCounts> virtualFolderMap) {

        setupFavoritesFolder(accountId, virtualFolderMap.get("favorites_folder").getUnreadCount(), virtualFolderMap.get("favorites_folder").getMessageCount());
        setupGeneralFolder(accountId, virtualFolderMap.get("general_folder").getUnreadCount(), virtualFolderMap.get("general_folder").getMessageCount());
        setupNewsletterFolder(accountId, virtualFolderMap.get("newsletter_folder").getUnreadCount(),
                virtualFolderMap.get("newsletter_folder").getMessageCount());
        setupOrdersFolder(accountId, 0, 0);//unread count didn't get from ws it will be 0 for now.
        setupConversationFolder(accountId, virtualFolderMap.get("conversations_folders").getUnreadCount(),
                virtualFolderMap.get("conversations_folders").getMessageCount());
        setupSocialMediaFolder(accountId, virtualFolderMap.get("social_media_folder").getUnreadCount(),
                virtualFolderMap.get("social_media_folder").getMessageCount());
    }

    /**
     * A new favorites folder is created with alwaysVisible false and is then moved to the first
     * place in the sorting order. An existing one is updated when its name, unread count or
     * message count differs from the current values.
     */
    private void setupFavoritesFolder(final long accountId, long unreadCount , long messageCount) {
        final MailFolder favoriteFolder = folderProviderClient.getMailFolderByType(accountId, FolderTypes.FOLDER_TYPE_FAVORITES);
        if (favoriteFolder == null) {
            String name = mailApplication.getString(R.string.special_mailbox_name_favorite_fmt);
            addVirtualFolder(accountId, name, FolderTypes.FOLDER_TYPE_FAVORITES, "Favorites", false,unreadCount,messageCount);

            List<MailFolder> mailFolders = folderProviderClient.getAllFoldersSortedBySortingPath(accountId, false);
            MailFolder folderToMove = null;

            for (MailFolder folder : mailFolders) {
                if (folder.getType() == FolderTypes.FOLDER_TYPE_FAVORITES) {
                    folderToMove = folder;
                    break;
                }
            }

            if (folderToMove != null) {
                mailFolders.remove(folderToMove);
                mailFolders.add(0, folderToMove);

                // Rewrites the sorting paths of all folders in the new order, with favorites first
                // and the rest keeping their relative order.
                folderListPersister.updateSortingPath(mailFolders);
            }
        } else {
            String name = mailApplication.getString(R.string.special_mailbox_name_favorite_fmt);

            if (!StringUtils.areEqual(favoriteFolder.getName(), name)
                    || favoriteFolder.getUnreadCount() != unreadCount
                    || favoriteFolder.getMessageCount() != messageCount) {
                folderProviderClient.updateVirtualFolderDetails(favoriteFolder.getId(), name, unreadCount, messageCount);
            }
        }
    }

    /**
     * Creates the folder if it is missing. An existing folder is updated only when its name or
     * unread count differs; a change only in message count is not written.
     */
    private void setupNewsletterFolder(final long accountId, long unreadCount, long messageCount) {
        final MailFolder newsletter = folderProviderClient.getMailFolderByType(accountId, FolderTypes.FOLDER_TYPE_NEWSLETTER);
        if (newsletter == null) {
            String name = mailApplication.getString(R.string.special_mailbox_name_newsletter_fmt);
            addVirtualFolder(accountId, name, FolderTypes.FOLDER_TYPE_NEWSLETTER, "Newsletter", true,unreadCount,messageCount);
        } else {
            String name = mailApplication.getString(R.string.special_mailbox_name_newsletter_fmt);

            if (!StringUtils.areEqual(newsletter.getName(), name) || newsletter.getUnreadCount() != unreadCount) {
                folderProviderClient.updateVirtualFolderDetails(newsletter.getId(), name, unreadCount, messageCount);
            }
        }
    }

    /**
     * Same rule as the newsletter folder: an update happens only on a name or unread-count
     * difference, and the message count is written along with it.
     */
    private void setupSocialMediaFolder(final long accountId, long unreadCount, long messageCount) {
        final MailFolder socialMedia = folderProviderClient.getMailFolderByType(accountId, FolderTypes.FOLDER_TYPE_SOCIAL_MEDIA);
        if (socialMedia == null) {
            String name = mailApplication.getString(R.string.special_mailbox_name_social_media_fmt);
            addVirtualFolder(accountId, name, FolderTypes.FOLDER_TYPE_SOCIAL_MEDIA, "SocialNetworks", true,unreadCount,messageCount);
        } else {
            String name = mailApplication.getString(R.string.special_mailbox_name_social_media_fmt);

            if (!StringUtils.areEqual(socialMedia.getName(), name) || socialMedia.getUnreadCount() != unreadCount) {
                folderProviderClient.updateVirtualFolderDetails(socialMedia.getId(), name, unreadCount, messageCount);
            }
        }
    }

    /**
     * Same rule as the newsletter folder, for the conversation type, with the counts read under
     * the "conversations_folders" key.
     */
    private void setupConversationFolder(final long accountId,long unreadCount,long messageCount) {
        final MailFolder conversation = folderProviderClient.getMailFolderByType(accountId, FolderTypes.FOLDER_TYPE_CONVERSATIONS);
        if (conversation == null) {
            String name = mailApplication.getString(R.string.special_mailbox_name_conversation_fmt);
            addVirtualFolder(accountId, name, FolderTypes.FOLDER_TYPE_CONVERSATIONS, "Conversations", true,unreadCount,messageCount);
        } else {
            String name = mailApplication.getString(R.string.special_mailbox_name_conversation_fmt);

            if (!StringUtils.areEqual(conversation.getName(), name) || conversation.getUnreadCount() != unreadCount) {
                folderProviderClient.updateVirtualFolderDetails(conversation.getId(), name, unreadCount, messageCount);
            }
        }
    }

    /**
     * Same rule as the newsletter folder, for the general type.
     */
    private void setupGeneralFolder(final long accountId, long unreadCount,long messageCount) {
        final MailFolder general = folderProviderClient.getMailFolderByType(accountId, FolderTypes.FOLDER_TYPE_GENERAL);
        if (general == null) {
            String name = mailApplication.getString(R.string.special_mailbox_name_general_fmt);
            addVirtualFolder(accountId, name, FolderTypes.FOLDER_TYPE_GENERAL, "General", true,unreadCount,messageCount);
        } else {
            String name = mailApplication.getString(R.string.special_mailbox_name_general_fmt);
            if (!StringUtils.areEqual(general.getName(), name) || general.getUnreadCount() != unreadCount) {
                folderProviderClient.updateVirtualFolderDetails(general.getId(), name, unreadCount, messageCount);
            }
        }
    }

    /**
     * An existing orders folder is updated only when its localized name differs, because the
     * counts passed in are always zero.
     */
    private void setupOrdersFolder(final long accountId, long unreadCount, long messageCount) {
        final MailFolder orders = folderProviderClient.getMailFolderByType(accountId, FolderTypes.FOLDER_TYPE_ORDERS);
        if (orders == null) {
            String name = mailApplication.getString(R.string.my_orders_title);
            addVirtualFolder(accountId, name, FolderTypes.FOLDER_TYPE_ORDERS, "Orders", true,unreadCount,messageCount);
        } else {
            String name = mailApplication.getString(R.string.my_orders_title);
            if (!StringUtils.areEqual(orders.getName(), name)) {
                folderProviderClient.updateVirtualFolderDetails(orders.getId(), name, unreadCount, messageCount);
            }
        }
    }

    /**
     * Virtual folders get a full name of the form "VIRTUALFOLDER+" plus the identifier, for
     * example "VIRTUALFOLDER+Newsletter", and a one-character path built from 0xFF. The outbox
     * gets "/" as its path.
     */
    private void addVirtualFolder(@NonNull final long accountId,
            @NonNull final String name,
            @NonNull final int type,
            @NonNull final String identifier,
            final boolean alwaysVisible,
            final long unreadCount,
            final long messageCount) {
        addFolder(accountId, name, type, alwaysVisible, "VIRTUALFOLDER+" + identifier, String.valueOf((char) 0xFF), unreadCount, messageCount);
    }

    /**
     * Inserts one folder row directly through the provider client, outside any batch; only name,
     * full name, type, counts, visibility and path vary between callers.
     */
    private void addFolder(@NonNull final long accountId,
            @NonNull final String name,
            @NonNull final int type,
            final boolean alwaysVisible,
            @NonNull final String fullName,
            @NonNull final String pathString,
            final long unreadCount,
            final long messageCount) {
        folderProviderClient.addFolder(
                0L,
                accountId,
                name,
                fullName,
                unreadCount,
                0,
                messageCount,
                type,
                false,
                -1,
                0,
                0,
                pathString,
                0,
                alwaysVisible);
    }

    private void deleteFoldersInDatabase(final MailProviderBatchOperation batchOperation, final List<Long> folderIds) {
        batchOperation.deleteFolders(folderIds);
    }

    /**
     * Server folder types are mapped with getFolderTypeFromRestFolderType, while additions derive
     * the type from the full name. The numeric identifier is parsed with Long.parseLong, whose
     * NumberFormatException is not among the exceptions caught in updateFoldersStructure.
     */
    private void updateFoldersInDatabase(final MailProviderBatchOperation batchOperation,
            final Account account,
            final List<RestFolderResponse> folderList) {
        for (RestFolderResponse folder : folderList) {
            final String name = FolderHelper.getDisplayableFolderNameByType(folder, account, mailApplication);
            final int folderType = FolderHelper.getFolderTypeFromRestFolderType(folder.getAttribute().getFolderType());
            final int ttl = folder.getAttribute().getExpireDays();
            // Unread counts pass through removeUnreadCountForSpecialFolders with the mapped type,
            // and additions use the same rule.
            final int unreadCount = FolderHelper.removeUnreadCountForSpecialFolders(folder.getQuota().getUnreadMessages(), folderType);

            batchOperation.updateFolder(
                    account.getId(),
                    Long.parseLong(folder.getFolderIdentifier()),
                    name,
                    folder.getAttribute().getFolderFullname(),
                    unreadCount,
                    0,
                    folder.getQuota().getTotalMessages(),
                    folderType,
                    ttl);
        }
    }

    /**
     * Each new folder gets its nesting level from the slash count in its full name, a parent
     * looked up from stored folders by the path before the last slash, and a sorting path. A
     * parent still queued in this same batch is not yet stored, so it is not found; parent links
     * are repaired afterwards by refreshParentIdsByPath.
     */
    private void addFoldersInDatabase(final MailProviderBatchOperation batchOperation,
            final Account account,
            final List<RestFolderResponse> folderList,
            boolean allFoldersAreNew) {
        final long accountId = account.getId();
        String previousPath = "";
        int previousLevel = 0;
        int previousRootChildCount = 0;

        for (final RestFolderResponse folder : folderList) {
            final long folderId = Long.parseLong(folder.getFolderIdentifier());
            final String name = FolderHelper.getDisplayableFolderNameByType(folder, account, mailApplication);
            final int ttl = folder.getAttribute().getExpireDays();
            final int folderType = FolderHelper.getFolderType(folder.getAttribute().getFolderFullname(), account);
            final int unreadCount = FolderHelper.removeUnreadCountForSpecialFolders(folder.getQuota().getUnreadMessages(), folderType);
            // Only inbox and unknown-type folders start visible.
            final boolean isVisible = folderType == FolderTypes.FOLDER_TYPE_INBOX
                    || folderType == FolderTypes.FOLDER_TYPE_UNKNOWN;
            final String fullName = folder.getAttribute().getFolderFullname();
            final String[] fullNameElements = fullName.split("/");
            // For example, "A/B/C" splits into three elements, giving level 2 and parent path
            // "A/B"; a name without a slash is level 0 and has no parent.
            final int nestedLevel = fullNameElements.length - 1;

            long parentId = -1;
            String parentSortingPath = null;
            if (nestedLevel > 0) {
                final String parentFolderPath = fullName.substring(0, fullName.lastIndexOf("/"));
                final MailFolder parentFolder = folderProviderClient.getMailFolder(accountId, parentFolderPath);
                if (parentFolder != null) {
                    parentId = parentFolder.getId();
                    parentSortingPath = parentFolder.getSortingPath();
                }
            }
            String sortingPath = null;

            // On a first sync, each default sorting path is chained from the previous folder's
            // path and level and from the count of root user folders so far. Otherwise the path is
            // derived from the parent's id and sorting path.
            if (allFoldersAreNew) {
                previousPath = FolderHelper.getDefaultSortingPath(folderType, nestedLevel, previousLevel, previousPath, previousRootChildCount);
                sortingPath = previousPath;
                // The counter goes up only after a root user folder has received its path, so the
                // next root folder gets the next position.
                if (isRootUserFolder(folderType, nestedLevel)) {
                    previousRootChildCount++;
                }
                previousLevel = nestedLevel;
            } else {
                sortingPath = FolderHelper.getSortingPath(parentId, parentSortingPath);

            }
            Timber.d(FolderHelper.printSortingPath(sortingPath) + " : " + fullName);
            batchOperation.addFolder(
                    accountId,
                    folderId,
                    name,
                    fullName,
                    unreadCount,
                    0L,
                    folder.getQuota().getTotalMessages(),
                    folderType,
                    isVisible,
                    parentId,
                    0L,
                    nestedLevel,
                    sortingPath,
                    ttl);
        }
    }

    /**
     * Recomputes parent and level for every stored folder from its path. A folder without "/" gets
     * parent -1 and level 0. Otherwise the parent is found by the path before the last slash, and
     * the level is the segment count minus one, so "A/B/C" gets parent "A/B" and level 2. If no
     * parent is found, that folder's row is left as it is.
     */
    private void refreshParentIdsByPath(final long accountId) throws OperationApplicationException, RemoteException {
        final List<MailFolder> allFolders = folderProviderClient.getAllFoldersSortedBySortingPath(accountId, true);
        final MailProviderBatchOperation batchOperation = new MailProviderBatchOperation();
        batchOperation.reset();

        for (final MailFolder folder : allFolders) {
            final String path = folder.getPath();
            final long folderId = folder.getId();
            final boolean hasParent = path != null && path.contains("/");
            if (!hasParent) {
                batchOperation.updateFolderParent(folderId, -1L, 0);
                continue;
            }

            final MailFolder parentFolder = queryParentFolder(accountId, path);

            if (parentFolder != null) {
                batchOperation.updateFolderParent(folderId, parentFolder.getId(), PATH_SEPARATOR_PATTERN.split(path).length - 1);
            }
        }

        batchOperation.commit();
    }

    /**
     * Requires a path containing "/"; the caller checks this first, since lastIndexOf would return
     * -1 otherwise.
     */
    private MailFolder queryParentFolder(final long accountId, final String path) {
        final String parentPath = path.substring(0, path.lastIndexOf("/"));

        return folderProviderClient.getMailFolder(accountId, parentPath);
    }

    /**
     * Only default-type folders at level 0 count toward the root child counter in
     * addFoldersInDatabase.
     */
    private boolean isRootUserFolder(final int folderType, final int nestedLevel) {
        return nestedLevel == 0 && folderType == FolderTypes.FOLDER_TYPE_DEFAULT;
    }
}
