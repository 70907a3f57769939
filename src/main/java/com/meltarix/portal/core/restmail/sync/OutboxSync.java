/*
 * Sends the mails queued in an account's outbox folder one at a time through a REST send command,
 * and reports each outcome on the EventBus as a sticky event. All the work happens in preSync:
 * sync does nothing, and loadMore just runs preSync again. A static set shared by every instance
 * holds the ids being sent, so the same mail is not sent twice at once. A failure stops the loop
 * for the remaining mails and posts a failure event, and a queue error that is not permanent also
 * schedules a retry job. The folder's refreshing flag is cleared in every case.
 */
package com.meltarix.portal.core.restmail.sync;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.commands.QueueException;
import com.meltarix.portal.commands.mail.rest.SendMailRestCommand;
import com.meltarix.portal.core.store.UnavailableAccountException;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.MessageSentCompletedEvent;
import com.meltarix.portal.event.MessageSentFailedEvent;
import com.meltarix.portal.evernotejob.RetryOperationsJob;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

class OutboxSync implements FolderSync {

    /**
     * Shared by all instances and synchronized, so concurrent callers see each other's ids; an id
     * is present only while sendMail runs its command for it.
     */
    @SuppressLint("UseSparseArrays")
    private static final Set<Long> mailsInProgress = Collections.synchronizedSet(new HashSet<Long>());

    private Context applicationContext;
    private MailProviderClient mailProviderClient;
    private final FolderProviderClient folderProviderClient;

    OutboxSync(final Context applicationContext,
               final MailProviderClient mailProviderClient,
               final FolderProviderClient folderProviderClient) {
        this.applicationContext = applicationContext;
        this.mailProviderClient = mailProviderClient;
        this.folderProviderClient = folderProviderClient;
    }

    @Override
    public void sync(final Account account, final long folderId) {

    }

    @Override
    public boolean preSync(final Account account, final long folderId) {
        Timber.v("preSync for Outbox of account %s", account.getLoginName());
        // folder type 4 is the outbox
        final MailFolder outboxFolder = folderProviderClient.getMailFolderByType(account.getId(), FolderTypes.FOLDER_TYPE_OUTBOX);
        if (outboxFolder != null) {
            final long localFolderId = outboxFolder.getId();
            // Sentinel reported in the failure event if a failure happens before the loop assigns
            // the first mail id; after that it holds the id of the mail being handled when the
            // exception was thrown.
            long mailIdInProgress = -444L;
            try {
                final List<Mail> queueMessages = mailProviderClient.getMails(localFolderId, true, true);
                if (!queueMessages.isEmpty()) {
                    Timber.v("Found " + queueMessages.size() + " mails to send");
                    // sending messages one by one so we can update also the message state about the outbox sending progress
                    for (Mail mail : queueMessages) {
                        mailIdInProgress = mail.getId();
                        Timber.v("Mail in progress - %s", mailIdInProgress);
                        if (!isInProgress(mailIdInProgress)) {
                            sendMail(account, mail);
                        }
                        // Posted for every mail the loop reaches, including one skipped because
                        // another send of it is already running.
                        EventBus.getDefault().postSticky(new MessageSentCompletedEvent(account, mailIdInProgress));
                    }
                }
                // Reached only when no exception was thrown; for account number 3 this cancels
                // notification id -1500 - 3 = -1503.
                cancelNotification(-1500 - account.getAccountNumber());

            } catch (AccountUnavailableException e) {
                Timber.i(e, "Failed to send pending messages because storage is not available - trying again later.");
                // Wrapped and rethrown to the caller; the finally block still clears the
                // refreshing flag first.
                throw new UnavailableAccountException(e);
            } catch (QueueException e) {
                Timber.e(e, "Sending failed");

                // The cause, when present, is reported in place of the wrapping QueueException.
                final Throwable cause = e.getCause();
                EventBus.getDefault().postSticky(new MessageSentFailedEvent(account, mailIdInProgress,
                                                                            cause == null ? e : cause));
                // Permanent failures are only reported; other queue errors also schedule the retry
                // job.
                if (!e.isPermanentFailure()) {
                    scheduleRetry();
                }
            } catch (CommandException e) {
                Timber.e(e, "Sending failed");
                // Reported with the exception itself and no retry scheduled.
                EventBus.getDefault()
                        .postSticky(new MessageSentFailedEvent(account, mailIdInProgress, e));
            } finally{
                // Runs on success and on every exception path, including the rethrow above.
                folderProviderClient.updateFolderCurrentlyRefreshing(localFolderId, false);
            }
        }
        // Always false, whatever the outcome of the sends.
        return false;
    }

    /**
     * Package-private and overridable, so a subclass in this package can replace the job
     * scheduling.
     */
    void scheduleRetry() {
        RetryOperationsJob.schedule();
    }

    @Override
    public void loadMore(final Account account, final long folderId) {
        // The returned flag is dropped; loading more of the outbox means sending its queue again.
        this.preSync(account, folderId);
    }

    private boolean isInProgress(long mailIdInProgress) {
        return mailsInProgress.contains(mailIdInProgress);
    }

    private void sendMail(final Account account, final Mail messageToSend) throws CommandException {
        final Long uid = messageToSend.getId();
        Timber.v("Send mail " + uid + " - " + messageToSend.getSubject());
        // add returns false when another caller already holds this id, so this atomically repeats
        // the earlier isInProgress check and returns without sending.
        if (!mailsInProgress.add(uid)) {
            return;
        }
        try {
            SendMailRestCommand sendMailRestCommand = createSendMailCommand(account, messageToSend);
            sendMailRestCommand.doCommand();
        } finally {
            // Removing in finally frees the id even when the command throws, so a later preSync
            // can try the mail again.
            mailsInProgress.remove(uid);
        }
    }

    /**
     * Overridable in this package so a different command object can be supplied for a mail.
     */
    SendMailRestCommand createSendMailCommand(final Account account, final Mail messageToSend) {
        return new SendMailRestCommand(account, messageToSend);
    }

    private void cancelNotification(final int notificationId) {
        final NotificationManager nMgr = (NotificationManager) applicationContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(notificationId);
    }
}
