/*
 * Sets the dependencies of an EncryptedMailComposeFragment once the fragment exists. The
 * constructor or create() stores one Provider per dependency, and injectMembers later pulls a
 * value from each one and writes it into the fragment. Seventeen values go through
 * MailComposeFragment_MembersInjector's static inject methods. The last two, context and
 * connectivityManagerWrapper, go through this class's own static setters. Every provider is called
 * again on each injectMembers call, so whether two fragments share an instance depends on how the
 * supplied provider is scoped.
 */
package com.meltarix.portal.ui.compose;

import android.content.Context;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.android.mail.compose.attachment.security.SurreptitiousIntentShareDetector;
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.stream.AppMessageDispatcher;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.contacts.Contacts;
import com.meltarix.portal.intent.IntentMultiResponseManager;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.service.PersistentCommandEnqueuer;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * A single instance can inject any number of fragments, because it holds only providers and never
 * a resolved dependency.
 */
public final class EncryptedMailComposeFragment_MembersInjector
        implements MembersInjector<EncryptedMailComposeFragment> {
    /**
     * Each field holds the source for one dependency and is only read inside injectMembers, never
     * resolved in the constructor. A dependency graph that is not fully built yet can therefore
     * still be wrapped in providers here.
     */
    private final Provider<CommandFactory> commandFactoryProvider;

    private final Provider<AppMessageDispatcher> messageDispatcherProvider;

    private final Provider<SurreptitiousIntentShareDetector>
            surreptitiousIntentShareDetectorProvider;

    private final Provider<FeedbackBuilder> feedbackBuilderProvider;

    /**
     * The field is named for the injectTrackerHelper setter it feeds, while its type is Tracker.
     */
    private final Provider<Tracker> trackerHelperProvider;

    private final Provider<MailProviderClient> mailProviderClientProvider;

    private final Provider<FolderProviderClient> folderProviderClientProvider;

    private final Provider<AccountProviderClient> accountProviderClientProvider;

    private final Provider<AttachmentProviderClient> attachmentProviderClientProvider;

    private final Provider<IdentitiesProviderClient> identitiesProviderClientProvider;

    private final Provider<MailApplication> mailApplicationProvider;

    private final Provider<PayMailManager> payMailManagerProvider;

    private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

    private final Provider<Contacts> contactsProvider;

    private final Provider<IntentMultiResponseManager> intentMultiResponseManagerProvider;

    private final Provider<KnownReceiversRepo> knownReceiversRepoProvider;

    private final Provider<RestNonPersistedCommandsExecutor>
            restNonPersistedCommandsExecutorProvider;

    /**
     * These last two providers feed fields declared on EncryptedMailComposeFragment itself rather
     * than through MailComposeFragment_MembersInjector.
     */
    private final Provider<Context> contextProvider;

    private final Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

    /**
     * Arguments are positional and several share the Provider type, so callers must pass them in
     * exactly this order; a swapped pair of same-typed providers would compile and wire the wrong
     * objects.
     */
    public EncryptedMailComposeFragment_MembersInjector(
            Provider<CommandFactory> commandFactoryProvider,
            Provider<AppMessageDispatcher> messageDispatcherProvider,
            Provider<SurreptitiousIntentShareDetector>
                    surreptitiousIntentShareDetectorProvider,
            Provider<FeedbackBuilder> feedbackBuilderProvider,
            Provider<Tracker> trackerHelperProvider,
            Provider<MailProviderClient> mailProviderClientProvider,
            Provider<FolderProviderClient> folderProviderClientProvider,
            Provider<AccountProviderClient> accountProviderClientProvider,
            Provider<AttachmentProviderClient> attachmentProviderClientProvider,
            Provider<IdentitiesProviderClient> identitiesProviderClientProvider,
            Provider<MailApplication> mailApplicationProvider,
            Provider<PayMailManager> payMailManagerProvider,
            Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
            Provider<Contacts> contactsProvider,
            Provider<IntentMultiResponseManager> intentMultiResponseManagerProvider,
            Provider<KnownReceiversRepo> knownReceiversRepoProvider,
            Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider,
            Provider<Context> contextProvider,
            Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider) {
        this.commandFactoryProvider = commandFactoryProvider;
        this.messageDispatcherProvider = messageDispatcherProvider;
        this.surreptitiousIntentShareDetectorProvider = surreptitiousIntentShareDetectorProvider;
        this.feedbackBuilderProvider = feedbackBuilderProvider;
        this.trackerHelperProvider = trackerHelperProvider;
        this.mailProviderClientProvider = mailProviderClientProvider;
        this.folderProviderClientProvider = folderProviderClientProvider;
        this.accountProviderClientProvider = accountProviderClientProvider;
        this.attachmentProviderClientProvider = attachmentProviderClientProvider;
        this.identitiesProviderClientProvider = identitiesProviderClientProvider;
        this.mailApplicationProvider = mailApplicationProvider;
        this.payMailManagerProvider = payMailManagerProvider;
        this.persistentCommandEnqueuerProvider = persistentCommandEnqueuerProvider;
        this.contactsProvider = contactsProvider;
        this.intentMultiResponseManagerProvider = intentMultiResponseManagerProvider;
        this.knownReceiversRepoProvider = knownReceiversRepoProvider;
        this.restNonPersistedCommandsExecutorProvider = restNonPersistedCommandsExecutorProvider;
        this.contextProvider = contextProvider;
        this.connectivityManagerWrapperProvider = connectivityManagerWrapperProvider;
    }

    /**
     * Static factory that only forwards to the constructor in the same argument order, returning
     * it as the MembersInjector interface type.
     */
    public static MembersInjector<EncryptedMailComposeFragment> create(
            Provider<CommandFactory> commandFactoryProvider,
            Provider<AppMessageDispatcher> messageDispatcherProvider,
            Provider<SurreptitiousIntentShareDetector> surreptitiousIntentShareDetectorProvider,
            Provider<FeedbackBuilder> feedbackBuilderProvider,
            Provider<Tracker> trackerHelperProvider,
            Provider<MailProviderClient> mailProviderClientProvider,
            Provider<FolderProviderClient> folderProviderClientProvider,
            Provider<AccountProviderClient> accountProviderClientProvider,
            Provider<AttachmentProviderClient> attachmentProviderClientProvider,
            Provider<IdentitiesProviderClient> identitiesProviderClientProvider,
            Provider<MailApplication> mailApplicationProvider,
            Provider<PayMailManager> payMailManagerProvider,
            Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
            Provider<Contacts> contactsProvider,
            Provider<IntentMultiResponseManager> intentMultiResponseManagerProvider,
            Provider<KnownReceiversRepo> knownReceiversRepoProvider,
            Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider,
            Provider<Context> contextProvider,
            Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider) {
        return new EncryptedMailComposeFragment_MembersInjector(commandFactoryProvider, messageDispatcherProvider, surreptitiousIntentShareDetectorProvider, feedbackBuilderProvider, trackerHelperProvider, mailProviderClientProvider, folderProviderClientProvider, accountProviderClientProvider, attachmentProviderClientProvider, identitiesProviderClientProvider, mailApplicationProvider, payMailManagerProvider, persistentCommandEnqueuerProvider, contactsProvider, intentMultiResponseManagerProvider, knownReceiversRepoProvider, restNonPersistedCommandsExecutorProvider, contextProvider, connectivityManagerWrapperProvider);
    }

    /**
     * Resolves and assigns the dependencies in declaration order: the seventeen
     * MailComposeFragment_MembersInjector setters first, then the two local ones. The instance
     * must not be null, because each setter dereferences it. Any exception thrown by a provider's
     * get() stops injection partway, leaving the later fields unset.
     */
    @Override
    public void injectMembers(EncryptedMailComposeFragment instance) {
        MailComposeFragment_MembersInjector.injectCommandFactory(instance, commandFactoryProvider.get());
        MailComposeFragment_MembersInjector.injectMessageDispatcher(instance, messageDispatcherProvider.get());
        // Unlike the other dependencies, this one is not resolved now. DoubleCheck.lazy wraps the
        // provider in a Lazy that calls get() only on first use and then returns that same cached
        // object on every later call, so the detector costs nothing unless the fragment actually
        // asks for it.
        MailComposeFragment_MembersInjector.injectSurreptitiousIntentShareDetector(instance, DoubleCheck.lazy(surreptitiousIntentShareDetectorProvider));
        MailComposeFragment_MembersInjector.injectFeedbackBuilder(instance, feedbackBuilderProvider.get());
        MailComposeFragment_MembersInjector.injectTrackerHelper(instance, trackerHelperProvider.get());
        MailComposeFragment_MembersInjector.injectMailProviderClient(instance, mailProviderClientProvider.get());
        MailComposeFragment_MembersInjector.injectFolderProviderClient(instance, folderProviderClientProvider.get());
        MailComposeFragment_MembersInjector.injectAccountProviderClient(instance, accountProviderClientProvider.get());
        MailComposeFragment_MembersInjector.injectAttachmentProviderClient(instance, attachmentProviderClientProvider.get());
        MailComposeFragment_MembersInjector.injectIdentitiesProviderClient(instance, identitiesProviderClientProvider.get());
        MailComposeFragment_MembersInjector.injectMailApplication(instance, mailApplicationProvider.get());
        MailComposeFragment_MembersInjector.injectPayMailManager(instance, payMailManagerProvider.get());
        MailComposeFragment_MembersInjector.injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
        MailComposeFragment_MembersInjector.injectContacts(instance, contactsProvider.get());
        MailComposeFragment_MembersInjector.injectIntentMultiResponseManager(instance, intentMultiResponseManagerProvider.get());
        MailComposeFragment_MembersInjector.injectKnownReceiversRepo(instance, knownReceiversRepoProvider.get());
        MailComposeFragment_MembersInjector.injectRestNonPersistedCommandsExecutor(instance, restNonPersistedCommandsExecutorProvider.get());
        // Direct field writes for the fragment's own members run after all
        // MailComposeFragment_MembersInjector setters, so nothing set earlier in this method can
        // read these two fields.
        injectContext(instance, contextProvider.get());
        injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
    }

    /**
     * Assigns the field directly. This only compiles because the field is not private and this
     * class sits in the same package as the fragment. It is public and static so other code can
     * inject a single value without a full injector.
     */
    public static void injectContext(EncryptedMailComposeFragment instance, Context context) {
        instance.context = context;
    }

    /**
     * Same direct-assignment pattern as injectContext, for the connectivity wrapper field.
     */
    public static void injectConnectivityManagerWrapper(EncryptedMailComposeFragment instance, ConnectivityManagerWrapper connectivityManagerWrapper) {
        instance.connectivityManagerWrapper = connectivityManagerWrapper;
    }
}
