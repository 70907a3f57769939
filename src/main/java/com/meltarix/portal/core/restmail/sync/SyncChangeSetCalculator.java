/*
 * Works out what a folder sync must change locally from one response of remote message headers.
 * Each received header is sorted by whether its mail URI matches the uid of a mail already stored
 * in the folder, giving existing and new headers. Separately, synced local mails whose uids are
 * missing from the caller's remote uid set become deletions, but only when the response etag
 * differs from the one stored on the folder. The three lists are returned together in a
 * SyncChangeSet.
 */
package com.meltarix.portal.core.restmail.sync;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.network.responses.RestMessageHeaderResponse;
import com.meltarix.portal.network.responses.RestMessagesHeadersListResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

public class SyncChangeSetCalculator {

    private final MailProviderClient mailProviderClient;

    public SyncChangeSetCalculator(final MailProviderClient mailProviderClient) {
        this.mailProviderClient = mailProviderClient;
    }

    public SyncChangeSet calculateChanges(final Account account, final MailFolder folder,
                                          final RestMessagesHeadersListResponse mailList, final Set<String> existingMailsUids) {
        String[] receivedMailUids = extractMessageUids(mailList.getMails());

        // One query for all received URIs; the result holds only those already stored in this
        // folder.
        Set<String> existingMails = getExistingMailsSet(folder.getId(), receivedMailUids);
        List<Long> mailsToBeDeleted;

        List<RestMessageHeaderResponse> existingMailHeader = new ArrayList<>();
        List<RestMessageHeaderResponse> newMails = new ArrayList<>();
        for (final RestMessageHeaderResponse mail : mailList.getMails()) {
            // With received URIs u1 and u2 and only u1 stored, u1's header goes to
            // existingMailHeader and u2's to newMails.
            if (existingMails.contains(mail.getMailURI())) {
                existingMailHeader.add(mail);
            } else {
                newMails.add(mail);
            }
        }
        // Deletions are judged against existingMailsUids rather than against the headers in
        // mailList.
        mailsToBeDeleted = getMailsToBeDeleted(account, folder, existingMailsUids, mailList.getEtag());
        return new SyncChangeSet(existingMailHeader, newMails, mailsToBeDeleted);
    }

    private List<Long> getMailsToBeDeleted(final Account account, final MailFolder folder,
                                           final Set<String> existingRemoteMails, final String etag) {

        List<Long> mailsToBeDeleted = new ArrayList<>();
        final List<Mail> existingLocalMails = mailProviderClient
                .getSyncedMails(account.getId(), folder.getId());

        // No synced local mails, or an etag that StringUtils.areEqual finds equal to the folder's,
        // gives an empty list, so nothing is deleted.
        if (!existingLocalMails.isEmpty() && !StringUtils.areEqual(etag, folder.getEtag())) {
            Timber.d("Got %s from remote will calculate mails to be deleted", existingRemoteMails.size());
            mailsToBeDeleted = getIdsToBeDeleted(existingLocalMails, existingRemoteMails);
            Timber.d("Sync calculates what to delete. syncedMails: %s existingRemoteIds: %s",
                     existingLocalMails.size(), existingRemoteMails.size());
        }
        return mailsToBeDeleted;
    }

    private List<Long> getIdsToBeDeleted(final List<Mail> existingLocalMails,
                                         final Set<String> existingRemoteMailUids) {
        List<Long> localMailIds = new ArrayList<>();
        // With local uids a, b and K9LOCAL:c and remote uids {a}, only b's id is returned; c is
        // kept by its prefix, and a mail with a null id is skipped.
        for (final Mail localMail : existingLocalMails) {
            final String localMailUid = localMail.getUid();
            if (!existingRemoteMailUids.contains(localMailUid)) {
                // mails only stored locally are kept
                if (!localMailUid.startsWith("K9LOCAL:")) {
                    final Long localMailId = localMail.getId();
                    if (localMailId != null) {
                        localMailIds.add(localMailId);
                    }
                }
            }
        }

        return localMailIds;
    }

    private Set<String> getExistingMailsSet(final long folderId, final String[] uids) {
        final List<Mail> existingMails = mailProviderClient.getSpecificMails(folderId, uids);
        final Set<String> exisitingMailsUids = new HashSet<>();
        for (final Mail mail : existingMails) {
            exisitingMailsUids.add(mail.getUid());
        }
        return exisitingMailsUids;
    }

    private String[] extractMessageUids(final List<RestMessageHeaderResponse> messages) {
        // One slot per header, filled in response order.
        final String[] uids = new String[messages.size()];
        int i = 0;
        for (final RestMessageHeaderResponse message : messages) {
            uids[i++] = message.getMailURI();
        }
        return uids;
    }
}
