/*
 * Backs the detail screen of one mail. It reads the mail from the provider on an IO thread and
 * turns it into view items. It then publishes header, body, loading, PGP, external-content,
 * read-receipt, attachment and message state through LiveData holders that the fragment observes.
 * Reloads are mail ids pushed into one PublishProcessor, which keeps only the newest waiting id,
 * so a burst of change callbacks becomes a single database read. loadMail runs the first pass
 * directly instead. Plain bodies go through loadMailBody and displayMail, and encrypted ones go
 * through PgpBodyDelegate, whose decrypted result starts another reload. Flags such as loadedBody,
 * bodyDownloaded and inlineAttachmentsLoaded stop steps from repeating, and onCleared deregisters
 * the observer and disposes the held subscriptions.
 */
package com.meltarix.portal.ui.maildetails;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.ads.inboxad.InboxAdResponse;
import com.meltarix.portal.ads.inboxad.InboxAdsDatabaseProviderClient;
import com.meltarix.portal.android.lib.architecture.SingleLiveData;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo;
import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.cloud.SmartDriveCredentials;
import com.meltarix.portal.commands.mail.rest.SendDenyDispositionNotificationRestCommand;
import com.meltarix.portal.commands.mail.rest.SendDispositionNotificationRestCommand;
import com.meltarix.portal.database.MailListItemTypeHelper;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.PublicKeyAttachmentEvent;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.FolderHelperWrapper;
import com.meltarix.portal.helper.InlineAttachmentDownloader;
import com.meltarix.portal.helper.Rfc822TokenizerWrapper;
import com.meltarix.portal.html.HtmlSanitizer;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.attachment.Attachment;
import com.meltarix.portal.ui.attachment.AttachmentRepo;
import com.meltarix.portal.ui.attachment.bottomview.AttachmentListItemRepresentation;
import com.meltarix.portal.ui.attachment.preview.AttachmentSaveStatus;
import com.meltarix.portal.ui.attachment.preview.AttachmentSaveToCloudEvent;
import com.meltarix.portal.ui.attachment.preview.AttachmentStatusWrapper;
import com.meltarix.portal.ui.maildetails.viewitem.AskForPasswordViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.DecryptionErrorViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.InboxAdViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.LoadingViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.MailBodyItem;
import com.meltarix.portal.ui.maildetails.viewitem.MailViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.PgpSignatureViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.PublicKeyImportWidgetItem;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore;
import com.meltarix.portal.util.viewmodel.Event;

import de.web.mobile.android.mail.R;

import io.reactivex.BackpressureOverflowStrategy;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.collections4.set.UnmodifiableSet;

import timber.log.Timber;

/**
 * Turns off Android lint's CheckResult warning for the whole class; that warning flags calls whose
 * returned value is not used.
 */
@SuppressLint("CheckResult")
public class MailViewFragmentViewModel extends ViewModel {
    /**
     * Header view item for the current mail. processMail sets it on the main thread after each
     * conversion.
     */
    private final MutableLiveData<MailViewItem> mailLiveData = new MutableLiveData<>();
    private final MutableLiveData<InboxAdViewItem> inboxAdLiveData = new MutableLiveData<>();
    private final MutableLiveData<PublicKeyImportWidgetItem> keyImportWidgetLiveData = new MutableLiveData<>();
    /**
     * One-shot string resource ids for short user messages. They come from the PGP invite
     * delegate, printing, body-loading errors, the inline download and newsletter unsubscribing.
     */
    private final SingleLiveData<Integer> messageLiveData = new SingleLiveData<>();
    private final MutableLiveData<PgpSignatureViewItem> pgpSignatureLiveData = new MutableLiveData<>();
    /**
     * Latest body item. cleanTempBodyFile and printMail read it back, so it also records which
     * body is currently shown.
     */
    private final MutableLiveData<MailBodyItem> mailBodyItem = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loadExternalContent = new MutableLiveData<>();
    /**
     * Holds View visibility constants (View.VISIBLE or View.GONE) for the per-mail
     * external-content hint. The next field does the same for the hint shown when pictures are
     * already allowed for the mail.
     */
    private final MutableLiveData<Integer> loadExternalContentView = new MutableLiveData<>();
    private final MutableLiveData<Integer> loadExternalContentAlwaysView = new MutableLiveData<>();
    /**
     * Posting true asks the fragment to offer a read receipt. The handled holder below carries
     * true once a receipt is sent and false once it is denied.
     */
    private final SingleLiveData<Boolean> dispositionNotification = new SingleLiveData<>();
    private final SingleLiveData<Boolean> dispositionNotificationHandledLiveData = new SingleLiveData<>();
    private final MutableLiveData<LoadingViewItem> loadingViewLiveData = new MutableLiveData<>();
    private final MutableLiveData<DecryptionErrorViewItem> decryptionErrorLiveData = new MutableLiveData<>();
    private final SingleLiveData<AskForPasswordViewItem> askForPasswordViewItemLiveData = new SingleLiveData<>();
    private final SingleLiveData<Boolean> askForPgpActivationView = new SingleLiveData<>();
    /**
     * These Event-wrapped holders carry one-off actions, such as an unsubscribe uri, attachment
     * save progress, attachment errors, cloud upload data, key imports and smart-header data.
     */
    private final MutableLiveData<Event<String>> unsubscribeUriEvent = new MutableLiveData<>();
    private final MutableLiveData<Event<AttachmentStatusAndPosition>> saveAttachmentToFileStatusLiveData
            = new MutableLiveData<>();
    private final MutableLiveData<Event<Integer>> attachmentErrorLiveData = new MutableLiveData<>();
    private final MutableLiveData<Event<AttachmentSaveToCloudEvent>> saveToCloudLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<AttachmentListItemRepresentation>> attachmentsLiveData = new MutableLiveData<>();
    private final MutableLiveData<Event<PublicKeyAttachmentEvent>> pgpKeyImportLiveData = new MutableLiveData<>();
    private final MutableLiveData<Event<SmartHeaderFragmentData>> smartHeaderInfoLiveData = new MutableLiveData<>();
    private final MailObserver mailObserver;
    private final MailModuleTracker trackerHelper;
    private final PersistentCommandEnqueuer persistentCommandEnqueuer;
    private final MailProviderClient mailProviderClient;
    private final AccountProviderClient accountProviderClient;
    private final KnownReceiversRepo knownReceiverRepo;
    private final RxCommandExecutor rxCommandExecutor;
    private final MailBodyDownloader messageBodyDownloader;
    private final ExternalContentManager externalContentManager;
    private final ConnectivityManagerWrapper connectivityManagerWrapper;
    private final InlineResourceConverter inlineResourceConverter;
    private final PgpInviteDelegate pgpInviteDelegate;
    private final PgpBodyDelegate pgpBodyDelegate;
    private final Rfc822TokenizerWrapper rfc822TokenizerWrapper;
    private final InlineAttachmentDownloader inlineAttachmentDownloader;
    private final FolderHelperWrapper folderHelperWrapper;
    private final MailPrinter mailPrinter;
    private final SmartInboxPermissionStore smartInboxPermissionStore;
    private final NewsletterUnsubscribeCommandProvider newsletterUnsubscribeCommandProvider;
    /**
     * Mail ids waiting to be reread from the database. reloadMail fills it and initProcessor
     * consumes it.
     */
    private final PublishProcessor<Long> processor = PublishProcessor.create();
    private final MailViewItemConverter mailViewItemConverter;
    /**
     * Starts as the mail given to the constructor. Each initMail replaces it with the freshly
     * loaded instance, so its flags reflect the last read, plus any local changes made since.
     */
    private Mail currentMail;
    /**
     * Stays 0 until initMail first runs. Everything that passes accountId before loadMail sees 0.
     */
    private long accountId;
    private boolean isInboxAd;
    /**
     * Set by markMailAsRead, so the read toggle is enqueued at most once for each view model.
     */
    private boolean alreadyMarkedAsUnread;
    /**
     * Guards downloadEmailBody; the rules for setting and clearing it are described there.
     */
    private AtomicBoolean bodyDownloaded = new AtomicBoolean(false);
    /**
     * Turns true only when an inline attachment download completes. It blocks further downloads
     * and enables inline resource conversion in displayMail.
     */
    private boolean inlineAttachmentsLoaded;
    /**
     * Set once a body has been published, so later reloads skip loadMailBody. The inline
     * download's completion clears it to force one more publish.
     */
    private boolean loadedBody;
    /**
     * The fragment sets this. It gates the read-receipt offer and the body error messages, and it
     * is copied into smart-header data.
     */
    private boolean isFragmentVisible = false;
    /**
     * Set once the user asks to load content for this mail. It keeps the per-mail hint hidden on
     * later displayMail runs.
     */
    private boolean showExternalContentForMail;
    /**
     * Copied from the last converted view item. printMail and isMailEncrypted read it.
     */
    private boolean isEncrypted;
    /**
     * Set when the PGP delegate delivers a decrypted body. processMail copies it into every later
     * view item.
     */
    private boolean isSuccessfulDecrypted;
    private CompositeDisposable downloadAttachmentDisposable =  new CompositeDisposable();
    private CompositeDisposable dispositionNotificationDisposable = new CompositeDisposable();
    private CompositeDisposable pgpDisposables = new CompositeDisposable();

    private Disposable showSmartInboxOnBoardingWizardDisposable;
    private Disposable downloadBodyDisposable;
    private Disposable downloadInlineAttachmentsDisposable;
    private Disposable convertMailDisposable;
    private Disposable mailProcessorDisposable;
    /**
     * Makes the offline preview message appear at most once for each view model.
     */
    private boolean previewErrorShown = false;
    private AttachmentRepo attachmentRepo;
    private PendingAttachmentDetail pendingAttachmentDetail;
    private InboxAdsDatabaseProviderClient inboxAdsDatabaseProviderClient;

    /**
     * Stores the collaborators and wires the reload and PGP streams. Nothing is loaded here;
     * loadMail starts the first pass.
     */
    public MailViewFragmentViewModel(final Mail mail,
                                     final MailModuleTracker trackerHelper,
                                     final PersistentCommandEnqueuer persistentCommandEnqueuer,
                                     final MailProviderClient mailProviderClient,
                                     final InboxAdsDatabaseProviderClient inboxAdsDatabaseProviderClient,
                                     final MailViewItemConverter mailViewItemConverter,
                                     final AccountProviderClient accountProviderClient,
                                     final KnownReceiversRepo knownReceiversRepo,
                                     final RxCommandExecutor rxCommandExecutor,
                                     final MailBodyDownloader messageBodyDownloader,
                                     final ExternalContentManager externalContentManager,
                                     final ConnectivityManagerWrapper connectivityManagerWrapper,
                                     final InlineResourceConverter inlineResourceConverter,
                                     final PgpInviteDelegate pgpInviteDelegate,
                                     final PgpBodyDelegate pgpBodyDelegate,
                                     final MailObserver mailObserver,
                                     final Rfc822TokenizerWrapper rfc822TokenizerWrapper,
                                     final InlineAttachmentDownloader inlineAttachmentDownloader,
                                     final FolderHelperWrapper folderHelperWrapper,
                                     final MailPrinter mailPrinter,
                                     final NewsletterUnsubscribeCommandProvider newsletterUnsubscribeCommandProvider,
                                     final AttachmentRepo attachmentRepo,
                                     final SmartInboxPermissionStore smartInboxPermissionStore) {
        this.currentMail = mail;
        this.mailObserver = mailObserver;
        this.trackerHelper = trackerHelper;
        this.persistentCommandEnqueuer = persistentCommandEnqueuer;
        this.mailProviderClient = mailProviderClient;
        this.inboxAdsDatabaseProviderClient = inboxAdsDatabaseProviderClient;
        this.mailViewItemConverter = mailViewItemConverter;
        this.accountProviderClient = accountProviderClient;
        this.knownReceiverRepo = knownReceiversRepo;
        this.rxCommandExecutor = rxCommandExecutor;
        this.messageBodyDownloader = messageBodyDownloader;
        this.externalContentManager = externalContentManager;
        this.connectivityManagerWrapper = connectivityManagerWrapper;
        this.inlineResourceConverter = inlineResourceConverter;
        this.pgpInviteDelegate = pgpInviteDelegate;
        this.pgpBodyDelegate = pgpBodyDelegate;
        this.rfc822TokenizerWrapper = rfc822TokenizerWrapper;
        this.inlineAttachmentDownloader = inlineAttachmentDownloader;
        this.folderHelperWrapper = folderHelperWrapper;
        this.mailPrinter = mailPrinter;
        this.newsletterUnsubscribeCommandProvider = newsletterUnsubscribeCommandProvider;
        this.attachmentRepo = attachmentRepo;
        this.smartInboxPermissionStore = smartInboxPermissionStore;

        // The processor is subscribed before the mail observer is registered, because a
        // PublishProcessor delivers only to current subscribers and would lose an earlier reload
        // id.
        initProcessor();
        initPgpInviteDelegate();
        initPgpBodyDelegate();

        // Every change callback from the mail observer becomes reloadMail: the id is queued for a
        // reread and the attachments are refreshed. onCleared removes this registration.
        mailObserver.register(() -> reloadMail());
    }

    /**
     * Forwards the invite delegate's key-import widget items and messages into LiveData. postValue
     * is used so that emissions from any thread are accepted.
     */
    private void initPgpInviteDelegate() {
        pgpDisposables.add(pgpInviteDelegate.getImportWidgetItemProcessor().subscribe(keyImportWidgetLiveData::postValue));
        pgpDisposables.add(pgpInviteDelegate.getMessageProcessor().subscribe(messageLiveData::postValue));
    }

    /**
     * Forwards the body delegate's password prompts, decryption errors, loading state and
     * signature items into their LiveData holders. All of these subscriptions are kept in
     * pgpDisposables.
     */
    private void initPgpBodyDelegate() {
        pgpDisposables.add(pgpBodyDelegate.getAskForPasswordViewItemProcessor().subscribe(askForPasswordViewItemLiveData::postValue));
        pgpDisposables.add(pgpBodyDelegate.getDecryptionErrorViewItemProcessor().subscribe(decryptionErrorLiveData::postValue));
        pgpDisposables.add(pgpBodyDelegate.getLoadingViewItemProcessor().subscribe(loadingViewLiveData::postValue));

        // A decrypted body is published and tracked. isSuccessfulDecrypted is set before
        // reloadMail, so the reconverted header item is marked as successfully decrypted.
        pgpDisposables.add(pgpBodyDelegate.getMailBodyViewItemProcessor().subscribe(bodyItem -> {
            mailBodyItem.postValue(bodyItem);
            trackerHelper.callTracker(accountId, MailTrackerSections.PGP_MAIL_DECRYPTED);
            isSuccessfulDecrypted = true;

            reloadMail();
        }));

        pgpDisposables.add(pgpBodyDelegate.getPgpSignatureViewItemProcessor()
                .subscribe(pgpSignatureLiveData::postValue));
    }

    /**
     * Rereads mails for queued ids. The buffer holds one id and drops the oldest on overflow: if
     * ids 7, 7 and 7 arrive while a read is running, one waits and the others are dropped with a
     * log line. Ids with no stored mail are filtered out, and initMail runs on the IO thread. As
     * always in RxJava, an error is logged and ends this subscription.
     */
    private void initProcessor() {
        mailProcessorDisposable = processor.onBackpressureBuffer(1, () -> Timber.i("Dropped an item"), BackpressureOverflowStrategy.DROP_OLDEST)
                .observeOn(Schedulers.io())
                .map(mailId -> {
                    Timber.d("Map MailId to Mail");
                    return Optional.ofNullable(mailProviderClient.getMail(mailId));
                })
                .filter(Optional::isPresent)
                .map(Optional::getValue)
                .subscribe(this::initMail, e -> Timber.e(e, "Could not load mail"));
    }

    /**
     * Adopts a loaded mail and routes it either to the inbox-ad path or to the normal mail path.
     * It runs on the caller's thread from loadMail and on an IO thread from the processor.
     */
    private void initMail(final Mail mail) {
        // The log runs before the assignment, so it prints the previous currentMail id next to the
        // new mail.
        Timber.d("MailId: " + currentMail.getId()  + " Loaded new Mail: : " + mail.toString());
        this.currentMail = mail;
        this.accountId = mail.getAccountId();

        if (MailListItemTypeHelper.isInboxAd(mail)) {
            processInboxAd(mail);
        } else {
            processMail(mail);
        }
    }

    /**
     * Conversion runs on IO and the result is handled on the main thread, which is why setValue is
     * allowed there. Three cases follow: a missing body starts a download; an encrypted mail on a
     * PGP-enabled account starts decryption if the delegate needs it; anything else loads the
     * plain body and checks for a PGP invite.
     */
    private void processMail(final Mail mail) {
        this.isInboxAd = false;

        convertMailDisposable = Single.fromCallable(() -> mailViewItemConverter.fromMailToMailViewItem(mail))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mailViewItem -> {
                    // The converter builds the item from the stored mail, so the decrypted state
                    // has to be copied in on every conversion.
                    mailViewItem.setSuccessFullyDecrypted(isSuccessfulDecrypted);
                    isEncrypted = mailViewItem.isEncrypted();

                    mailLiveData.setValue(mailViewItem);

                    // While the body is missing, neither the body nor the read-receipt offer is
                    // handled. Both wait for a later conversion in which the stored mail reports a
                    // downloaded body.
                    if (!mailViewItem.isBodyDownloaded()) {
                        downloadEmailBody();
                    } else {
                        if (mailViewItem.isEncrypted() && accountProviderClient.isAccountPGPEnabled(accountId)) {
                            if (pgpBodyDelegate.needsDecryption()) {
                                // A body item with no uri or text and state 4 is posted before
                                // decryption starts.
                                mailBodyItem.postValue(new MailBodyItem(null, null, 4));
                                // Decryption starts here with a null password and rememberPassword
                                // false. The public startDecrypting method is the path that passes
                                // a password the user entered.
                                pgpBodyDelegate.startDecrypting(mail.getId(), accountId, null, false);
                            }

                        } else {
                            loadMailBody(mail);

                            pgpInviteDelegate.handlePGPInvite(mail);
                        }

                        // The read-receipt offer is considered only when the fragment is visible
                        // and the body is already downloaded.
                        if (isFragmentVisible) {
                            handleDispositionPart(mail);
                        }
                    }
                });
    }

    /**
     * Looks up the ad row by the mail's uid. If no row exists, nothing is posted and the loading
     * view keeps its last state.
     */
    private void processInboxAd(final Mail mail) {
        this.isInboxAd = true;

        InboxAdResponse inboxAd = inboxAdsDatabaseProviderClient.getInboxAdByUuid(mail.getUid());
        if (inboxAd != null) {
            InboxAdViewItem inboxAdViewItem = mailViewItemConverter.fromMailToInboxAdViewItem(mail, inboxAd);
            inboxAdLiveData.postValue(inboxAdViewItem);

            loadingViewLiveData.postValue(new LoadingViewItem(false, 0));
        }
    }

    /**
     * Tracks only mails whose isTrusted is Boolean TRUE and that carry a logo id. The null check
     * avoids unboxing a null Boolean, and any exception, for example from the folder lookup, is
     * logged instead of thrown.
     */
    public void trackTrustedMail() {
        try {
            if (currentMail.isTrusted() != null
                    && currentMail.isTrusted()
                    && currentMail.getTrustedLogoId() != null) {
                trackerHelper.trackingTrustedMail(
                        currentMail.getTrustedLogoId(),
                        currentMail.getTrustedCheckId(),
                        MailTrackerSections.TRUSTED_MAILDETAIL,
                        getFolderType(),
                        accountId);
            }
        } catch (Exception e) {
            Timber.e(e, "Error tracking trusted mail");
        }
    }

    public void trackMailViewShown() {
        trackerHelper.callTracker(MailTrackerSections.MESSAGEVIEW);
    }

    /**
     * The observer is deregistered first, so no reload can be queued during teardown. The temp
     * body file is deleted while mailBodyItem still holds its uri, and after that the held
     * subscriptions are disposed.
     */
    @Override
    protected void onCleared() {
        mailObserver.deregister();
        pgpBodyDelegate.cancelDecryption();
        cleanTempBodyFile();

        disposeIfNeeded(mailProcessorDisposable);
        disposeIfNeeded(downloadInlineAttachmentsDisposable);
        disposeIfNeeded(downloadBodyDisposable);
        disposeIfNeeded(convertMailDisposable);
        disposeIfNeeded(dispositionNotificationDisposable);
        disposeIfNeeded(showSmartInboxOnBoardingWizardDisposable);
        pgpDisposables.dispose();
        downloadAttachmentDisposable.dispose();
        if (pgpInviteDelegate != null){
            pgpInviteDelegate.clearDisposables();
        }
    }

    /**
     * Also works for the CompositeDisposable fields, since a CompositeDisposable is itself a
     * Disposable.
     */
    private void disposeIfNeeded(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Deletes the file behind the current body uri only when its name starts with "inlined_body_".
     * For example, a path ending in inlined_body_9.html is deleted, but body.html is left in
     * place.
     */
    private void cleanTempBodyFile() {
        MailBodyItem bodyItem = mailBodyItem.getValue();

        if (bodyItem == null || !bodyItem.getBodyUri().isPresent()) {
            return;
        }

        // Uri.getPath can return null for a uri without a path, which is why the result is checked
        // before a File is built.
        final String bodyPath = Uri.parse(bodyItem.getBodyUri().getValue()).getPath();

        if (bodyPath != null) {
            File bodyFile = new File(bodyPath);

            if (bodyFile.getName().startsWith("inlined_body_")) {
                Timber.d("Clean up file: %s - %s", bodyFile, bodyFile.delete());
            }
        }
    }

    /**
     * Only stores the flag. It affects later checks and re-runs nothing by itself.
     */
    public void setFragmentVisible(boolean isVisible) {
        isFragmentVisible = isVisible;
    }

    /**
     * Reads currentMail, so after a reload it returns the id of the freshly loaded instance.
     */
    public long getMailId() {
        return currentMail.getId();
    }

    public final long getAccountId() {
        return accountId;
    }

    public final long getFolderId() {
        return currentMail.getFolderId();
    }

    public final boolean isStarred() {
        return currentMail.isStarred();
    }

    public final boolean isInboxAd() {
        return isInboxAd;
    }

    /**
     * Returns false when there is no account, or when the account's spam folder name equals
     * "-NONE-" ignoring case. getAccount is a synchronous preferences lookup.
     */
    public boolean isSpamFolderAvailable() {
        final Account account = getAccount();
        return account != null && !"-NONE-".equalsIgnoreCase(account.getSpamFolderName());
    }

    /**
     * Resolves the folder type from the current mail's folder id on every call. It is used for
     * tracking and for the read-receipt check.
     */
    public int getFolderType() {
        return folderHelperWrapper.getFolderServiceType(currentMail.getFolderId());
    }

    /**
     * Needs both the newsletter flag and a non-empty unsubscribe uri.
     */
    public boolean isUnsubscribeableNewsletter() {
        return currentMail.isNewsletter() && !StringUtils.isEmpty(currentMail.getNewsletterUnsubscribeUri());
    }

    /**
     * The getters below expose the private mutable holders as read-only LiveData, so only this
     * class posts values to them.
     */
    public LiveData<MailViewItem> getMailLiveData() {
        return mailLiveData;
    }

    public LiveData<Event<AttachmentStatusAndPosition>> getSaveAttachmentToFileStatusLiveData() {
        return saveAttachmentToFileStatusLiveData;
    }

    public LiveData<Event<AttachmentSaveToCloudEvent>> getSaveToCloudLiveData() {
        return saveToCloudLiveData;
    }

    public LiveData<Event<Integer>> getAttachmentErrorLiveData() {
        return attachmentErrorLiveData;
    }

    public LiveData<InboxAdViewItem> getInboxAdLiveData() {
        return inboxAdLiveData;
    }

    public LiveData<PublicKeyImportWidgetItem> getKeyImportWidgetLiveData() {
        return keyImportWidgetLiveData;
    }

    public LiveData<Integer> getMessageLiveData() {
        return messageLiveData;
    }

    public LiveData<MailBodyItem> getMailBodyItem() {
        return mailBodyItem;
    }

    public LiveData<PgpSignatureViewItem> getPgpSignatureLiveData() {
        return pgpSignatureLiveData;
    }

    public LiveData<Boolean> getLoadExternalContent() {
        return loadExternalContent;
    }

    public LiveData<Integer> getLoadExternalContentView() {
        return loadExternalContentView;
    }

    public LiveData<Integer> getLoadExternalContentAlwaysView() {
        return loadExternalContentAlwaysView;
    }

    public LiveData<Boolean> getDispositionNotification() {
        return dispositionNotification;
    }

    public LiveData<Boolean> getDispositionNotificationHandledLiveData() {
        return dispositionNotificationHandledLiveData;
    }

    public LiveData<LoadingViewItem> getLoadingViewLiveData() {
        return loadingViewLiveData;
    }

    public LiveData<DecryptionErrorViewItem> getDecryptionErrorLiveData() {
        return decryptionErrorLiveData;
    }

    public LiveData<AskForPasswordViewItem> getAskForPasswordViewItemLiveData() {
        return askForPasswordViewItemLiveData;
    }

    public LiveData<Boolean> getAskForPgpActivationView() {
        return askForPgpActivationView;
    }

    public LiveData<Event<String>> getUnsubscribeUriEvent() {
        return unsubscribeUriEvent;
    }

    public LiveData<List<AttachmentListItemRepresentation>> getAttachmentsLiveData() {
        return attachmentsLiveData;
    }

    public LiveData<Event<PublicKeyAttachmentEvent>> getPgpKeyImportLiveData() {
        return pgpKeyImportLiveData;
    }

    public LiveData<Event<SmartHeaderFragmentData>> getSmartHeaderInfoLiveData() {
        return smartHeaderInfoLiveData;
    }

    /**
     * Printing needs a body uri, so a body item holding only text gives "printing not possible".
     * An encrypted mail, judged by the last conversion, is refused with its own message and is
     * never handed to the printer.
     */
    public void printMail(final String mailTitle, final String errorMessage,
                          final String cancelled, final String printJobName,
                          final Context context) {
        final MailBodyItem bodyItem = mailBodyItem.getValue();

        if (bodyItem != null && bodyItem.getBodyUri().isPresent()) {
            if (!isEncrypted) {
                mailPrinter.startPrintJob(bodyItem.getBodyUri().getValue(),
                        mailTitle,
                        errorMessage,
                        cancelled,
                        printJobName,
                        context);
                trackerHelper.callTracker(accountId, MailTrackerSections.MAILVIEW_PRINT);
            } else {
                messageLiveData.postValue(R.string.mail_view_encrypted_printing_not_supported);
            }
        } else {
            messageLiveData.postValue(R.string.mail_view_printing_not_possible);
        }
    }

    /**
     * Flips the star on the held mail first and then enqueues the new state, so isStarred answers
     * at once. A later reload replaces the held mail with the stored one.
     */
    public void toggleStar() {
        currentMail.setStarred(!currentMail.isStarred());
        persistentCommandEnqueuer.toggleStar(accountId, currentMail.getId(), currentMail.isStarred());

        trackerHelper.callTracker(MailTrackerSections.MAILVIEW_FAVORITE);
    }

    public void deleteMail() {
        persistentCommandEnqueuer.deleteMessageById(accountId, currentMail.getId());
    }

    /**
     * Runs initMail on the caller's thread with the held mail, bypassing the processor and its
     * database read, and then refreshes the attachments in the background.
     */
    public void loadMail() {
        Timber.d("Starting to load new mail %s", currentMail.getId());

        initMail(currentMail);

        loadAttachments();
    }

    /**
     * Queues the current id so the processor rereads the mail, then refreshes the attachments. It
     * is called by the mail observer, by the decrypted-body handler and when the inline download
     * completes.
     */
    private void reloadMail() {
        Timber.d("Reload mail %s", currentMail.getId());

        processor.onNext(currentMail.getId());

        loadAttachments();
    }

    /**
     * Downloads the inline attachments of the current mail unless a previous download has already
     * completed. The per-attachment callback only logs each attachment's cid.
     */
    public void triggerInlineAttachmentDownload() {
        if (!inlineAttachmentsLoaded) {
            downloadInlineAttachmentsDisposable = inlineAttachmentDownloader
                    .downloadInlineAttachments(currentMail.getId(), accountId,
                            downloadedAttachmentOptional -> {
                                if (downloadedAttachmentOptional.isPresent()) {
                                    Timber.d("Downloaded attachment %s",
                                            downloadedAttachmentOptional.getValue()
                                                    .getCid());
                                }
                            },
                            () -> {
                                // Reset loaded body and flag to true, to load the result from DB again
                                loadedBody = false;
                                // With inlineAttachmentsLoaded now true, the next displayMail
                                // converts inline resources. With loadedBody false, the reload
                                // publishes that new body.
                                inlineAttachmentsLoaded = true;

                                reloadMail();
                            },
                            e -> messageLiveData.postValue(R.string.mailview_inline_attachments_download_failed));
        }
    }

    /**
     * Runs in the background and stores the sender together with the first address of the From
     * header, with the flag set to true. Only after that write is the "always load" hint hidden.
     */
    public void addSenderToKnownDatabase() {
        rxCommandExecutor.execute(() -> {
            knownReceiverRepo.addOrSetFlag(currentMail.getSender(),
                    rfc822TokenizerWrapper.getAddressFromFirstToken(currentMail.getFrom()), true);

            loadExternalContentAlwaysView.postValue(View.GONE);
        });
    }

    /**
     * The hint is hidden at once with setValue, so this has to be called on the main thread. The
     * per-mail picture flag is written in the background, and loadExternalContent is not changed
     * here.
     */
    public void setLoadExternalContentForMail() {
        showExternalContentForMail = true;

        loadExternalContentView.setValue(View.GONE);

        rxCommandExecutor.execute(() -> mailProviderClient.setShowPicturesForMail(currentMail.getId(), true));
    }

    /**
     * Publishes the body according to the stored download state, once for each reset of
     * loadedBody. State 3 posts an empty item without setting loadedBody, so it is handled again
     * on every reload. For a value that matches no case, nothing is posted.
     */
    private void loadMailBody(final Mail mail) {
        if (!loadedBody) {
            switch (mail.getBodyDownloaded()) {
                case 3:
                    mailBodyItem.postValue(new MailBodyItem(null, null, mail.getBodyDownloaded()));
                    break;

                // A body that is fully downloaded, or downloaded with only its display parts, is
                // rendered through displayMail and then marked as loaded.
                case Mail.BODY_DOWNLOADED_FULL:
                case Mail.BODY_DOWNLOADED_ONLY_DISPLAY_PARTS:
                    displayMail(mail);
                    loadedBody = true;
                    break;

                // With no body, the loading view is hidden and an empty item keeps the
                // not-downloaded state.
                case Mail.BODY_NOT_DOWNLOADED:
                    loadingViewLiveData.postValue(new LoadingViewItem(false, 0));

                    mailBodyItem.postValue(new MailBodyItem(null, null, mail.getBodyDownloaded()));
                    loadedBody = true;
                    break;
            }
        }
    }

    public void downloadEmailBody() {
        // compareAndSet lets only one body download run at a time. The flag stays true after a
        // success or an error, so a later call does nothing (an error's own row write reloads the
        // mail; a new open tries again), and it goes back to false on a false result, so the
        // download can be retried.
        if (bodyDownloaded.compareAndSet(false, true)) {
            // Shows the loading view. On failure showBodyCouldNotBeDownloaded hides it, and on
            // success displayMail or the not-downloaded branch of loadMailBody does.
            loadingViewLiveData.postValue(new LoadingViewItem(true, 0));

            downloadBodyDisposable = messageBodyDownloader.download(currentMail.getId(), successful -> {
                bodyDownloaded.set(successful);

                if (successful) {
                    // Encrypted bodies are not loaded here. The next reload routes them through
                    // the PGP branch of processMail. The body is loaded from the mail as stored now:
                    // the one held may still say that its body is not downloaded.
                    if (!mailViewItemConverter.isEncryptedMail(currentMail)) {
                        final Mail stored = mailProviderClient.getMail(currentMail.getId());
                        loadMailBody(stored != null ? stored : currentMail);
                    }
                } else {
                    // A false result takes the same fallback as an error, but also clears the flag
                    // so the download can be started again.
                    showBodyCouldNotBeDownloaded(currentMail);
                }
            }, e -> {
                Timber.e(e, "Error loading mail body");

                showBodyCouldNotBeDownloaded(currentMail);
            });
        }
    }

    /**
     * Falls back in steps. Non-blank stored text is shown as an htmlified body with the
     * display-parts state; blank text gives a not-downloaded item; null text or a null mail gives
     * state 4. setValue requires the main thread. When online and visible, the loading error is
     * shown every time; when offline, the preview message is shown only once. Example: offline
     * with stored text "Hi" shows htmlify("Hi") and posts the preview message once.
     */
    void showBodyCouldNotBeDownloaded(final Mail mail) {
        if (mail != null) {
            final String text = mailProviderClient.getMailTextBody(mail.getId());
            if (text != null) {
                if (!text.trim().isEmpty()) {
                    mailBodyItem.setValue(new MailBodyItem(mail.getBodyUri(), HtmlSanitizer
                            .htmlify(text), Mail.BODY_DOWNLOADED_ONLY_DISPLAY_PARTS));
                } else {
                    mailBodyItem.setValue(new MailBodyItem(null, null, Mail.BODY_NOT_DOWNLOADED));
                }
            } else {
                mailBodyItem.setValue(new MailBodyItem(null, null, 4));
            }
        } else {
            mailBodyItem.setValue(new MailBodyItem(null, null, 4));
        }

        if (connectivityManagerWrapper.isConnectedToInternet()) {
            if (isFragmentVisible) {
                messageLiveData.postValue(R.string.error_mail_body_loading);
            }
        } else if (isFragmentVisible && !previewErrorShown) {
            previewErrorShown = true;

            messageLiveData.postValue(R.string.error_mail_body_preview_shown);
        }

        loadingViewLiveData.postValue(new LoadingViewItem(false, 0));
    }

    /**
     * Chooses the body uri, then the kind of body item. A full body with attachments, images and
     * loaded inline parts uses the converted uri, or the stored uri if conversion returns null.
     * Any other full body uses the stored uri. Display-parts bodies use the stored uri plus the
     * stored text.
     */
    private void displayMail(final Mail mail) {
        final String mailBodyUri;
        String textBody = "";

        if (mail.getBodyDownloaded() == Mail.BODY_DOWNLOADED_FULL) {
            if (mail.hasAttachments() && mail.hasImages() && inlineAttachmentsLoaded) {
                final Uri bodyUri = Uri.parse(mail.getBodyUri());
                final Uri newUri = inlineResourceConverter.convertInlineResources(accountId,
                        mail.getId(), bodyUri);

                mailBodyUri = newUri != null ? newUri.toString() : mail.getBodyUri();
            } else {
                mailBodyUri = mail.getBodyUri();
            }
        } else {
            mailBodyUri = mail.getBodyUri();
            textBody = mailProviderClient.getMailTextBody(currentMail.getId());
        }

        // An HTML display part gets only the uri. Other display parts get the uri plus text, and
        // that text stays "" for a full body. A mail with no display parts becomes an empty
        // not-downloaded item.
        final MailBodyItem mailBodyItem;

        if (mail.hasHtmlDisplayPart()) {
            mailBodyItem = new MailBodyItem(mailBodyUri, null, mail.getBodyDownloaded());
        } else if (mail.hasDisplayParts()) {
            mailBodyItem = new MailBodyItem(mailBodyUri, textBody, mail.getBodyDownloaded());
        } else {
            mailBodyItem = new MailBodyItem(null, "", Mail.BODY_NOT_DOWNLOADED);
        }

        // External-content state is posted before the body item.
        handleExternalContent(mail);

        this.mailBodyItem.postValue(mailBodyItem);

        // The loading view is hidden unless the new body item reports that it is still loading.
        if (!mailBodyItem.isLoading()) {
            loadingViewLiveData.postValue(new LoadingViewItem(false, 0));
        }
    }

    /**
     * Decides whether to load external content and which hint to show. Example: an untrusted mail
     * with images from an unknown sender, with shouldShowPictures null and no automatic loading,
     * gives loadContent false and a visible per-mail hint.
     */
    private void handleExternalContent(final Mail mail) {
        String from = mail.getFrom();
        String senderAddress = rfc822TokenizerWrapper.getAddressFromFirstToken(from);
        // A From header with no parsable address is checked as an empty sender address.
        if (senderAddress == null) {
            senderAddress = "";
        }

        final boolean isKnownSender = externalContentManager
                .shouldShowExternalContentOfMailsFromSender(senderAddress);
        // shouldShowPictures is a nullable Boolean, and null counts as false.
        final boolean showPictures = mail.shouldShowPictures() != null && mail.shouldShowPictures();
        final boolean mailShouldBeTrusted = externalContentManager
                .isAllowedToLoadContentAutomatically(mail, accountId);

        final boolean loadContent = shouldShowImages(mail,
                isKnownSender,
                showPictures,
                mailShouldBeTrusted);
        loadExternalContent.postValue(loadContent);

        // Inline attachments are fetched only when content will be shown and the mail has
        // attachments.
        if (loadContent && mail.hasAttachments()) {
            triggerInlineAttachmentDownload();
        }

        // A hint is considered only when automatic loading is not allowed and the mail has images
        // from an unknown, untrusted sender. If pictures are already allowed, the "always" hint is
        // shown; if the user already chose during this session, the per-mail hint stays hidden;
        // otherwise the per-mail hint is shown. In every other case both hints are hidden.
        if (!mailShouldBeTrusted && needsToShowHint(mail, isKnownSender)) {
            if (showPictures) {
                loadExternalContentAlwaysView.postValue(View.VISIBLE);
            } else if (showExternalContentForMail) {
                loadExternalContentView.postValue(View.GONE);
            } else {
                loadExternalContentView.postValue(View.VISIBLE);
            }
        } else {
            loadExternalContentView.postValue(View.GONE);
            loadExternalContentAlwaysView.postValue(View.GONE);
        }
    }

    private boolean needsToShowHint(final Mail mail, final boolean isKnownSender) {
        // isTrusted is a nullable Boolean. Null counts as false.
        return mail.hasImages() && !isKnownSender && !Boolean.TRUE.equals(mail.isTrusted());
    }

    /**
     * Any single reason is enough: a trusted mail, pictures allowed for this mail, a known sender,
     * or automatic loading being allowed.
     */
    private boolean shouldShowImages(final Mail mail,
                                     final boolean isKnownSender, final boolean showPicturesForMail,
                                     final boolean allowShowPictures) {
        return Boolean.TRUE.equals(mail.isTrusted()) || showPicturesForMail || isKnownSender || allowShowPictures;
    }

    /**
     * Only ever posts true; a mail that does not qualify leaves the holder untouched.
     */
    private void handleDispositionPart(final Mail mail) {
        if (shouldShowDispositionDialog(mail)) {
            dispositionNotification.postValue(true);
        }
    }

    /**
     * All three conditions must hold. A null expectation counts as false. Example: a mail in the
     * sent folder that expects a receipt still returns false.
     */
    private boolean shouldShowDispositionDialog(Mail mail) {
        boolean isDispositionNotificationExpected = Boolean.TRUE
                .equals(mail.isDispositionNotificationExpected());

        return folderSupportsDispositionNotification(getFolderType())
                && isDispositionNotificationExpected
                && connectivityManagerWrapper.isConnectedToInternet();
    }

    /**
     * A null or empty sender returns without posting anything. The teaser permission is read on
     * IO, and the visibility flag is read when the result arrives, not when the call is made.
     */
    public void showSmartInboxTeaserForNewsletterMail(String senderAddress, MailViewItem mailViewItem) {
        if (senderAddress == null || senderAddress.length() <= 0) {
            return;
        }

        showSmartInboxOnBoardingWizardDisposable = Observable.fromCallable(() -> smartInboxPermissionStore.shouldShowSmartInboxTeaserForNewsletterMail(senderAddress))
                .subscribeOn(Schedulers.io())
                .subscribe(shouldShowSmartInboxOnBoardWizard -> {
                    SmartHeaderFragmentData fragmentData = new SmartHeaderFragmentData(mailViewItem,
                            shouldShowSmartInboxOnBoardWizard,
                            isFragmentVisible);
                    smartHeaderInfoLiveData.postValue(new Event<>(fragmentData));
                }, error -> Timber.d("Error accessing the shouldShowSmartInboxOnBoardingWizard permission"));
    }

    /**
     * If there is no account, no command is built and nothing happens. On success the fragment
     * receives false and the expectation flag is cleared on the held mail object; errors are only
     * logged.
     */
    public void denyDispositionNotification() {
        final Completable completable = createDenyDispositionNotificationCommand();

        if (completable != null) {
            dispositionNotificationDisposable.add(completable.subscribe(() -> {
                dispositionNotificationHandledLiveData.postValue(false);

                Timber.d("Read receipt denied.");

                currentMail.setDispositionNotificationExpected(false);
            }, new RxCommandExecutor.LogErrorAction(this)));
        }
    }

    /**
     * Same flow as the denial, but on success it posts true after the receipt command completes.
     */
    public void sendDispositionNotification() {
        final Completable completable = createDispositionNotificationCommand();

        if (completable != null) {
            dispositionNotificationDisposable.add(completable.subscribe(() -> {
                dispositionNotificationHandledLiveData.postValue(true);

                Timber.d("Read receipt send.");

                currentMail.setDispositionNotificationExpected(Boolean.FALSE);
            }, new RxCommandExecutor.LogErrorAction(this)));
        }
    }

    /**
     * Returns null when the account cannot be found, and both callers check for that null.
     */
    private Completable createDispositionNotificationCommand() {
        final Account account = getAccount();

        if (account != null) {
            SendDispositionNotificationRestCommand command = new SendDispositionNotificationRestCommand(
                    account, getMailId());
            return rxCommandExecutor.asyncObservable(command);
        }

        return null;
    }

    private Completable createDenyDispositionNotificationCommand() {
        final Account account = getAccount();

        if (account != null) {
            SendDenyDispositionNotificationRestCommand command = new SendDenyDispositionNotificationRestCommand(
                    account, getMailId());
            return rxCommandExecutor.asyncObservable(command);
        }

        return null;
    }

    /**
     * Runs the PGP check on IO. Without PGP enabled, the fragment is asked to offer PGP activation
     * instead.
     */
    public void downloadAndImportPublicKey() {
        pgpDisposables.add(Completable.fromAction(() -> {
            if (accountProviderClient.isAccountPGPEnabled(accountId)) {
                // The download processor is subscribed before the invite is accepted, so a key
                // attachment emitted afterwards reaches importPublicPgpKey.
                subscribeToPublicKeyAttachmentDownloadProcessor();

                pgpInviteDelegate.acceptInvite();
            } else {
                askForPgpActivationView.postValue(true);
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe());
    }

    public void cancelDecryption() {
        pgpBodyDelegate.cancelDecryption();
    }

    /**
     * The path that carries a password entered by the user, together with the choice to remember
     * it.
     */
    public void startDecrypting(final String password, final boolean rememberPassword) {
        pgpBodyDelegate.startDecrypting(currentMail.getId(), accountId, password, rememberPassword);
    }

    /**
     * Enqueues the read state once for each view model. markAsUnread does not reset the guard, so
     * calling this again later does nothing.
     */
    public void markMailAsRead() {
        if (!alreadyMarkedAsUnread) {
            Timber.v("Mark mail as read %s", currentMail.getId());

            persistentCommandEnqueuer.toggleUnread(accountId, currentMail.getId(), false);
            alreadyMarkedAsUnread = true;
        }
    }

    /**
     * Moves only the current mail, passed as a one-element unmodifiable set.
     */
    public void moveMail(long destinationFolderId) {
        Set<Long> idSet = new HashSet<>();
        idSet.add(currentMail.getId());

        persistentCommandEnqueuer.moveMessages(UnmodifiableSet.unmodifiableSet(idSet), destinationFolderId);
    }

    public Mail getCurrentMail() {
        return currentMail;
    }

    public void markAsSpam() {
        this.persistentCommandEnqueuer.setSpam(accountId, currentMail.getId(), true);
    }

    public void markAsNoSpam() {
        this.persistentCommandEnqueuer.setSpam(accountId, currentMail.getId(), false);
    }

    public void markAsUnread() {
        persistentCommandEnqueuer.toggleUnread(accountId, currentMail.getId(), true);
    }

    /**
     * Does nothing unless the mail is a newsletter with a non-null unsubscribe uri. One-click
     * newsletters run the command and report the result as a message; all others hand the uri to
     * the fragment as an Event.
     */
    public void unsubscribeFromNewsletter() {
        if (currentMail.isNewsletter()) {
            final String unsubscribeUri = currentMail.getNewsletterUnsubscribeUri();
            if (unsubscribeUri != null) {
                if (currentMail.isOneClickNewsletterUnsubscription()) {
                    rxCommandExecutor.execute(newsletterUnsubscribeCommandProvider
                            .getNewsletterOneClickUnsubscribeCommand(unsubscribeUri), success -> {
                        if (success) {
                            messageLiveData.postValue(R.string.success_one_click_unsubscribe);
                        } else {
                            messageLiveData.postValue(R.string.error_one_click_unsubscribe);
                        }
                    });
                } else {
                    unsubscribeUriEvent.postValue(new Event<>(unsubscribeUri));
                }
            }
        }
    }

    /**
     * When offline, only the no-connection error is posted. Otherwise IN_PROGRESS with progress -1
     * is posted at once for the given list position, and each status from the repo follows for the
     * same position. Any error becomes the generic "could not be loaded" message.
     */
    void saveAttachmentOnDevice(Long attachmentId, int position) {
        if (!connectivityManagerWrapper.isConnectedToInternet()) {
            attachmentErrorLiveData.postValue(new Event<>(R.string.toast_no_connection));
            return;
        }

        final Observable<AttachmentStatusWrapper> saveObservable = attachmentRepo
                .getSaveAttachmentOnDeviceObservable(attachmentId, getAccountId());
        saveAttachmentToFileStatusLiveData.postValue(new Event<>(new AttachmentStatusAndPosition(
                new AttachmentStatusWrapper(null, AttachmentSaveStatus.IN_PROGRESS, -1), position)));

        downloadAttachmentDisposable.add(
                saveObservable
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                statusWrapper -> saveAttachmentToFileStatusLiveData.postValue(new Event<>(
                                        new AttachmentStatusAndPosition(statusWrapper, position))),
                                error -> attachmentErrorLiveData.postValue(new Event<>(R.string.msgAttachmentsCouldNotBeLoaded))
                        ));
    }

    /**
     * Checks connectivity first and then that contentType, androidStoreData and
     * androidTempStoreData are all non-empty. Each failed check posts its own error and returns.
     */
    void saveToCloud(long attachmentId, String contentType, String androidStoreData, String androidTempStoreData) {
        if (!hasActiveNetworkConnection()) {
            attachmentErrorLiveData.postValue(new Event<>(R.string.toast_no_connection));
            return;
        }

        if (StringUtils.isEmpty(androidTempStoreData) || StringUtils.isEmpty(contentType)
                || StringUtils.isEmpty(androidStoreData)) {
            Timber.w("Cannot upload attachment to SD, because attachment.androidStoreData is null or empty: %s",
                    androidStoreData);

            attachmentErrorLiveData.postValue(new Event<>(R.string.tus_upload_error_cant_extract_temp_url));
            return;
        }

        // Asks the repo for an upload uri on IO. The account's uuid, Android account and endpoint
        // become SmartDriveCredentials, which are posted with androidStoreData, the attachment id
        // and the uri. Errors go to handleErrorDuringRequestingCloudUploadUri.
        downloadAttachmentDisposable.add(attachmentRepo.getSaveToCloudObservable(getMailId(), contentType, getAccountId())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        uploadUri -> {
                            final Account account = getAccount();
                            final SmartDriveCredentials credentials = new SmartDriveCredentials(account.getUuid(), account.getAndroidAccount(), account.getMobileContextEndpoint());
                            saveToCloudLiveData.postValue(new Event<>(new AttachmentSaveToCloudEvent(credentials,
                                    androidStoreData, attachmentId, uploadUri)));
                        },
                        this::handleErrorDuringRequestingCloudUploadUri
                ));
    }

    /**
     * Starts the key import on IO and forwards each resulting event to the fragment. Errors are
     * only logged.
     */
    public void importPublicPgpKey(final Attachment attachment) {
        pgpDisposables.add(
                attachmentRepo.triggerPgpKeyImport(attachment)
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                publicKeyAttachmentEvent -> pgpKeyImportLiveData.postValue(new Event<>(publicKeyAttachmentEvent)),
                                e -> Timber.e(e, "Error triggerPgpKeyImport")
                        ));
    }

    public boolean isMailEncrypted() {
        return isEncrypted;
    }

    /**
     * False when there is no account or when the account's brand is 2 or 3.
     */
    public boolean isCloudFeatureAvailable() {
        Account account = getAccount();

        return account != null
                && account.getBrand() != 3
                && account.getBrand() != 2;
    }

    /**
     * Reads the mail's attachments on IO, drops the inline ones and converts the rest. Example:
     * three attachments, one of them inline, post a list of two, and an empty result posts an
     * empty list. Errors are only logged, so the previous list stays.
     */
    private void loadAttachments() {
        downloadAttachmentDisposable.add(
                Observable.fromCallable(() -> attachmentRepo.getAttachments(getMailId(), getAccountId()))
                        .flatMapIterable(attachments -> attachments)
                        .filter(item -> !item.getInline())
                        .toList()
                        .map(AttachmentListItemRepresentation.Converter::fromAttachmentList)
                        .subscribeOn(Schedulers.io())
                        .subscribe(attachmentsLiveData::postValue,
                                throwable -> Timber.d("Error fetching attachments")

                        )
        );
    }

    /**
     * Only stored and handed back here; the fragment owns what the value means.
     */
    void setPendingAttachmentDetails(PendingAttachmentDetail pendingAttachmentDetail) {
        this.pendingAttachmentDetail = pendingAttachmentDetail;
    }

    PendingAttachmentDetail getPendingAttachmentDetails() {
        return pendingAttachmentDetail;
    }

    /**
     * A synchronous lookup in the application's preferences. Callers treat a null result as "no
     * account".
     */
    private Account getAccount() {
        return ComponentProvider.getApplicationComponent().getPreferences().getAccount(getAccountId());
    }

    /**
     * Logs the failure and posts the general transfer error message.
     */
    private void handleErrorDuringRequestingCloudUploadUri(Throwable throwable) {
        Timber.e(throwable, "Error while uploading attachment to cloud");

        attachmentErrorLiveData.postValue(new Event<>(R.string.tus_upload_error_transfer_general));
    }

    private boolean hasActiveNetworkConnection() {
        return connectivityManagerWrapper.isConnectedToInternet();
    }

    /**
     * Checks PGP on IO. If it is enabled, the download processor is subscribed before the download
     * starts, so the finished attachment reaches importPublicPgpKey. If not, PGP activation is
     * requested.
     */
    void openPublicKeyAttachment(long attachmentId) {
        pgpDisposables.add(
                Observable.fromCallable(() -> accountProviderClient.isAccountPGPEnabled(accountId))
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                accountPGPEnabled -> {
                                    if (accountPGPEnabled) {
                                        subscribeToPublicKeyAttachmentDownloadProcessor();
                                        downloadPublicKeyAttachment(attachmentId);
                                    } else {
                                        askForPgpActivationView.postValue(true);
                                    }
                                },
                                throwable -> Timber.d("There was error downloading public key attachment file")
                        )
        );
    }

    /**
     * Starts the attachment download only for a key file whose own account has PGP enabled,
     * passing false. Any other attachment is filtered out without a message.
     */
    private void downloadPublicKeyAttachment(long attachmentId) {
        pgpDisposables.add(
                Observable.fromCallable(() -> attachmentRepo.getAttachment(attachmentId, getAccountId()))
                        .filter(attachment ->
                                accountProviderClient.isAccountPGPEnabled(attachment.getAccountId())
                                        && attachmentRepo.isAttachmentPublicKeyFile(attachment.getContentType(), attachment.getName())
                        )
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                attachment -> pgpInviteDelegate.startAttachmentDownloadCommand(attachment, false),
                                throwable -> Timber.d("There was error downloading public key attachment file")
                        ));
    }

    /**
     * Repeats the PGP and key-file checks on every downloaded attachment before importing it.
     */
    private void subscribeToPublicKeyAttachmentDownloadProcessor() {
        pgpDisposables.add(
                pgpInviteDelegate.getPublicKeyAttachmentDownloadProcessor()
                        .filter(attachment ->
                                accountProviderClient.isAccountPGPEnabled(attachment.getAccountId())
                                        && attachmentRepo.isAttachmentPublicKeyFile(attachment.getContentType(), attachment.getName())
                        )
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                this::importPublicPgpKey,
                                throwable -> Timber.d("There was error downloading public key attachment file")
                        ));
    }

    /**
     * Passes straight through to the repo so the fragment can decide how to open an attachment.
     */
    boolean isAttachmentPublicKeyFile(String contentType, String attachmentName) {
        return attachmentRepo.isAttachmentPublicKeyFile(contentType, attachmentName);
    }

    // Folder types 2, 1 and 4 never trigger a read receipt
    private boolean folderSupportsDispositionNotification(int folderType) {
        // Every other folder type, including any unknown value, counts as supporting read
        // receipts.
        return folderType != FolderTypes.FOLDER_TYPE_SENT
                && folderType != FolderTypes.FOLDER_TYPE_DRAFTS
                && folderType != FolderTypes.FOLDER_TYPE_OUTBOX;
    }
}
