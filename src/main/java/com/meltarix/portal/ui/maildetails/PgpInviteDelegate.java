/*
 * Detects whether a mail carries a PGP public-key invitation and drives the import widget and key
 * download for it. handlePGPInvite must run first: it stores the mail and, on a computation
 * thread, looks for an ".asc" attachment, keeping it for acceptInvite and emitting the first
 * widget item. acceptInvite and startAttachmentDownloadCommand then run the download command and
 * report progress three ways: widget items, the downloaded attachment and toast message ids go out
 * through the processors, while start, success and error go out as EventBus events.
 * clearDisposables ends all running work, and later work added to the disposed container is
 * disposed at once, so an instance is not reusable afterwards.
 */
package com.meltarix.portal.ui.maildetails;

import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.event.AttachmentDownloadStartedEvent;
import com.meltarix.portal.event.AttachmentDownloadedEvent;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.attachment.Attachment;
import com.meltarix.portal.ui.attachment.AttachmentActionEvent;
import com.meltarix.portal.ui.attachment.AttachmentErrorEvent;
import com.meltarix.portal.ui.maildetails.viewitem.PublicKeyImportWidgetItem;

import de.web.mobile.android.mail.R;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;
import javax.inject.Inject;

public class PgpInviteDelegate {

    /**
     * Carries string resource ids for toasts, such as the no-connection message from acceptInvite.
     */
    private final PublishProcessor<Integer> messageProcessor = PublishProcessor.create();
    /**
     * Every item sent here has its first flag true; the second is true while a download runs and
     * false once it ends or fails, and at detection it mirrors whether the key attachment has
     * status 3.
     */
    private final PublishProcessor<PublicKeyImportWidgetItem> importWidgetItemProcessor = PublishProcessor.create();
    private final PublishProcessor<Attachment> publicKeyAttachmentDownloadProcessor = PublishProcessor.create();
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final CommandFactory commandFactory;
    private final AttachmentProviderClient attachmentProviderClient;
    private final ConnectivityManagerWrapper networkStatusProvider;
    private final Tracker trackerHelper;
    /**
     * Read again by startAttachmentDownloadCommand for the sender, so a pgpInvite download before
     * handlePGPInvite has no mail to read.
     */
    private Mail currentMail;
    /**
     * Stays null until detection finds a key attachment, and acceptInvite does nothing while it is
     * null.
     */
    private Attachment publicKeyAttachment;

    @Inject
    public PgpInviteDelegate(
            CommandFactory commandFactory,
            AttachmentProviderClient attachmentProviderClient,
            ConnectivityManagerWrapper connectivityManagerWrapper,
            Tracker trackerHelper) {
        this.commandFactory = commandFactory;
        this.attachmentProviderClient = attachmentProviderClient;
        this.networkStatusProvider = connectivityManagerWrapper;
        this.trackerHelper = trackerHelper;
    }

    public void handlePGPInvite(Mail mail) {
        currentMail = mail;
        // The mail is read inside fromCallable, so a null mail becomes an error that is only
        // logged; a mail without "pgp/keys" in its PGP type, or with no ".asc" attachment, ends
        // the chain empty and emits nothing.
        compositeDisposable.add(
                Single.fromCallable(() -> currentMail)
                        .subscribeOn(Schedulers.computation())
                        .filter(mailToCheck -> mailToCheck.getPgpType() != null && mailToCheck
                                .getPgpType()
                                .contains("pgp/keys"))
                        .map(mailToCheck -> Collections.singletonMap(mailToCheck,
                                getPublicKeyAttachment(mailToCheck)))
                        .filter(map -> !map.containsValue(null))
                        .map(entry -> {
                            // The singleton map holds exactly one entry, pairing the checked mail
                            // with its key attachment.
                            Map.Entry<Mail, Attachment> mailAttachmentEntry =
                                    entry.entrySet().iterator().next();
                            publicKeyAttachment = mailAttachmentEntry.getValue();
                            return new PublicKeyImportWidgetItem(true, mailAttachmentEntry.getValue().getStatus()
                                    == 3, mailAttachmentEntry
                                    .getKey()
                                    .getSender());
                        })
                        .subscribe(
                                importWidgetItemProcessor::onNext,
                                throwable -> Timber.d(throwable, "Something went wrong detecting public key")));
    }

    /**
     * Returns the first attachment, in the order the provider gives them, whose name ends in
     * ".asc" (case-sensitive), stamping the mail's account id on it; returns null when none
     * matches.
     */
    private Attachment getPublicKeyAttachment(Mail mail) {
        for (Attachment attachment : attachmentProviderClient.getAllAttachmentsToView(mail.getId())) {
            if (attachment.getName().endsWith(".asc")) {
                attachment.setAccountId(mail.getAccountId());
                return attachment;
            }
        }
        return null;
    }

    /**
     * Ignores the call before detection or when the key has status 3; for example, status 2 while
     * offline still downloads, while any other status offline only sends the no-connection toast
     * id.
     */
    public void acceptInvite() {
        if (publicKeyAttachment == null || publicKeyAttachment.getStatus() == 3) {
            return;
        }
        if (publicKeyAttachment.getStatus() == 2
                || networkStatusProvider.isConnectedToInternet()) {
            publicKeyAttachment.setAction(1);
            startAttachmentDownloadCommand(publicKeyAttachment, true);
            trackerHelper.callTracker(MailTrackerSections.ATTACHMENT_OPENED);
        } else {
            messageProcessor.onNext(R.string.toast_no_connection);
        }
    }

    /**
     * With pgpInvite true the widget shows the running state first and is reset on success or
     * error; with false the widget is left alone and currentMail is not read.
     */
    public void startAttachmentDownloadCommand(Attachment attachment, boolean pgpInvite) {
        if (pgpInvite) {
            importWidgetItemProcessor.onNext(new PublicKeyImportWidgetItem(true,
                    true, currentMail.getSender()));
        }

        // The started event is posted before the command exists, so it goes out even when the
        // factory returns null and nothing follows it.
        EventBus.getDefault().post(
                new AttachmentDownloadStartedEvent(attachment.getId(), attachment.getMailId()));

        final Observable<Optional<Attachment>> observable =
                commandFactory.createDownloadAttachmentCommand(attachment);
        if (observable != null) {
            compositeDisposable.add(observable
                    .subscribe(optionalOfAttachment ->
                                    optionalOfAttachment
                                            .ifPresent(processedAttachment -> {
                                                // An empty Optional runs none of this block, so a
                                                // pgpInvite widget stays in its running state.
                                                if (pgpInvite) {
                                                    importWidgetItemProcessor.onNext(new PublicKeyImportWidgetItem(
                                                            true, false,
                                                            currentMail.getSender()));
                                                }
                                                // Order of reporting: the attachment goes to
                                                // subscribers first, then the action event, then the
                                                // downloaded event.
                                                publicKeyAttachmentDownloadProcessor.onNext(processedAttachment);
                                                EventBus.getDefault().post(new
                                                        AttachmentActionEvent(processedAttachment));
                                                EventBus
                                                        .getDefault()
                                                        .post(new AttachmentDownloadedEvent(
                                                                processedAttachment.getId(),
                                                                processedAttachment.getMailId()));
                                            }),
                            throwable -> {
                                // On failure the error is logged, the widget is reset, and an
                                // AttachmentErrorEvent with code 2 carries the attachment that was
                                // requested.
                                Timber.e(throwable, "Error downloading attachment");
                                if (pgpInvite) {
                                    importWidgetItemProcessor.onNext(new PublicKeyImportWidgetItem(
                                            true, false,
                                            currentMail.getSender()));
                                }
                                EventBus.getDefault().post(new AttachmentErrorEvent(
                                        2, attachment));
                            }));
        }
    }

    public PublishProcessor<Integer> getMessageProcessor() {
        return messageProcessor;
    }

    public PublishProcessor<PublicKeyImportWidgetItem> getImportWidgetItemProcessor() {
        return importWidgetItemProcessor;
    }

    /**
     * Package-private, unlike the other two getters, so only code in this package can observe
     * finished key downloads.
     */
    PublishProcessor<Attachment> getPublicKeyAttachmentDownloadProcessor() {
        return publicKeyAttachmentDownloadProcessor;
    }

    /**
     * The guard keeps dispose from running twice; once disposed, the container cannot hold new
     * subscriptions.
     */
    void clearDisposables() {
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }

}
