/*
 * Builds the mail-detail view model for one Mail. On construction it fills its own injected fields
 * from the application component, keeps the mail and creates a single MailObserver keyed by that
 * mail's id. create then passes the mail, that observer and the injected services to the
 * MailViewFragmentViewModel constructor. Any requested class to which MailViewFragmentViewModel
 * cannot be assigned is refused with an exception.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.meltarix.portal.ads.inboxad.InboxAdsDatabaseProviderClient;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo;
import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.FolderHelperWrapper;
import com.meltarix.portal.helper.InlineAttachmentDownloader;
import com.meltarix.portal.helper.Rfc822TokenizerWrapper;
import com.meltarix.portal.helper.refresh.MailRefresherProvider;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.ui.attachment.AttachmentRepo;
import com.meltarix.portal.ui.attachment.preview.SaveAttachmentToFile;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore;

import javax.inject.Inject;

public class MailViewFragmentViewModelFactory implements ViewModelProvider.Factory {
    /**
     * These fields are filled by the inject call in the constructor, not by constructor arguments,
     * so each one is null until that call returns.
     */
    @Inject
    RxCommandExecutor rxCommandExecutor;

    @Inject
    PersistentCommandEnqueuer persistentCommandEnqueuer;

    @Inject
    CommandFactory commandFactory;

    @Inject
    ExternalContentManager externalContentManager;

    @Inject
    CrashManager crashManager;

    @Inject
    ConnectivityManagerWrapper connectivityManagerWrapper;

    @Inject
    MailProviderClient mailProviderClient;

    @Inject
    Rfc822TokenizerWrapper rfc822TokenizerWrapper;

    @Inject
    FeatureManager featureManager;

    @Inject
    MailViewItemConverter mailViewItemConverter;

    @Inject
    SaveAttachmentToFile saveAttachmentToFile;

    @Inject
    PgpInviteDelegate pgpInviteDelegate;

    @Inject
    PgpBodyDelegate pgpBodyDelegate;

    @Inject
    FolderHelperWrapper folderHelperWrapper;

    @Inject
    Context context;

    @Inject
    InlineAttachmentDownloader inlineAttachmentDownloader;

    @Inject
    MailRefresherProvider mailRefreshProvider;

    @Inject
    MailBodyDownloader messageBodyDownloader;

    @Inject
    KnownReceiversRepo knownReceiversRepo;

    @Inject
    MailModuleTracker trackerHelper;

    @Inject
    MailPrinter mailPrinter;

    @Inject
    NewsletterUnsubscribeCommandProvider newsletterUnsubscribeCommandProvider;

    @Inject
    AttachmentProviderClient attachmentProviderClient;

    @Inject
    InlineResourceConverter inlineResourceConverter;

    @Inject
    AttachmentRepo attachmentRepo;

    @Inject
    InboxAdsDatabaseProviderClient inboxAdsDatabaseProviderClient;

    @Inject
    AccountProviderClient accountProviderClient;

    @Inject
    SmartInboxPermissionStore smartInboxPermissionStore;

    /**
     * The mail this factory is bound to; every view model it creates receives this same object.
     */
    private Mail mail;

    /**
     * Created once per factory, so all view models built by one factory share a single observer
     * for the same mail id.
     */
    private final MailObserver mailObserver;

    /**
     * Injection runs first so the fields are ready before create can be called. mail must be
     * non-null, because its id is read here and a null mail throws a NullPointerException.
     */
    MailViewFragmentViewModelFactory(Mail mail) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.mail = mail;
        mailObserver = new MailObserver(mail.getId());
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom accepts MailViewFragmentViewModel and any of its supertypes. For
        // example, create(ViewModel.class) passes the check and returns the mail view model. Any
        // other ViewModel subclass fails it and falls through to the exception.
        if (modelClass.isAssignableFrom(MailViewFragmentViewModel.class)) {
            // Each call builds a new view model, and the argument order must match that
            // constructor's parameter list.
            return (T) new MailViewFragmentViewModel(
                    mail,
                    trackerHelper,
                    persistentCommandEnqueuer,
                    mailProviderClient,
                    inboxAdsDatabaseProviderClient,
                    mailViewItemConverter,
                    accountProviderClient,
                    knownReceiversRepo,
                    rxCommandExecutor,
                    messageBodyDownloader,
                    externalContentManager,
                    connectivityManagerWrapper,
                    inlineResourceConverter,
                    pgpInviteDelegate,
                    pgpBodyDelegate,
                    mailObserver,
                    rfc822TokenizerWrapper,
                    inlineAttachmentDownloader,
                    folderHelperWrapper,
                    mailPrinter,
                    newsletterUnsubscribeCommandProvider,
                    attachmentRepo,
                    smartInboxPermissionStore);
        }
        // Reached for any class the check rejects, so the ViewModelProvider caller gets this
        // exception instead of a view model.
        throw new IllegalArgumentException("Only MailViewFragmentViewModelFactory can be created by this factory");
    }
}
