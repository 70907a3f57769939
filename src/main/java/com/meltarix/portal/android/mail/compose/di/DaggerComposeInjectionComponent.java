/*
 * Wires the mail compose screen's object graph from one ComposeInjectionModule using Dagger's
 * runtime helpers. The builder checks that a module was supplied, and the constructor then runs
 * initialize, which builds provider chains in dependency order. Some objects are cached once per
 * component instance, such as the attachment and draft handlers, the thumbnail generator and the
 * share detector. The private get methods build fresh, unscoped objects on each call. The three
 * inject methods fill the fields of the compose activity, the leave-draft dialog and the view
 * model factory, and these inject calls draw on both the cached providers and the fresh objects.
 */
package com.meltarix.portal.android.mail.compose.di;

import android.content.ContentResolver;
import android.content.Context;

import com.meltarix.android.pgp.controller.key.KeyManagerHelper;
import com.meltarix.android.pgp.db.PGPProviderClientHelper;
import com.meltarix.portal.android.database.dao.AttachmentDao;
import com.meltarix.portal.android.database.dao.FolderDao;
import com.meltarix.portal.android.database.dao.MailDao;
import com.meltarix.portal.android.mail.compose.ComposeActivityCompose;
import com.meltarix.portal.android.mail.compose.ComposeActivityCompose_MembersInjector;
import com.meltarix.portal.android.mail.compose.ComposeModule;
import com.meltarix.portal.android.mail.compose.ComposeRepo;
import com.meltarix.portal.android.mail.compose.ComposeViewModelFactory;
import com.meltarix.portal.android.mail.compose.ComposeViewModelFactory_MembersInjector;
import com.meltarix.portal.android.mail.compose.attachment.AttachmentEntityConverter;
import com.meltarix.portal.android.mail.compose.attachment.AttachmentEntityConverter_Factory;
import com.meltarix.portal.android.mail.compose.attachment.AttachmentHandler;
import com.meltarix.portal.android.mail.compose.attachment.AttachmentHandler_Factory;
import com.meltarix.portal.android.mail.compose.attachment.AttachmentHelper;
import com.meltarix.portal.android.mail.compose.attachment.AttachmentHelper_Factory;
import com.meltarix.portal.android.mail.compose.attachment.AttachmentIntentHelper;
import com.meltarix.portal.android.mail.compose.attachment.AttachmentIntentHelper_Factory;
import com.meltarix.portal.android.mail.compose.attachment.LocalAttachmentHandler;
import com.meltarix.portal.android.mail.compose.attachment.LocalAttachmentHandler_Factory;
import com.meltarix.portal.android.mail.compose.attachment.ThumbnailGenerator;
import com.meltarix.portal.android.mail.compose.attachment.ThumbnailGenerator_Factory;
import com.meltarix.portal.android.mail.compose.attachment.security.SurreptitiousIntentShareDetector;
import com.meltarix.portal.android.mail.compose.attachment.security.SurreptitiousIntentShareDetector_Factory;
import com.meltarix.portal.android.mail.compose.draft.ComposeIdentityLoader;
import com.meltarix.portal.android.mail.compose.draft.DraftEntityConverter;
import com.meltarix.portal.android.mail.compose.draft.DraftEntityConverter_Factory;
import com.meltarix.portal.android.mail.compose.draft.DraftHandler;
import com.meltarix.portal.android.mail.compose.draft.DraftHandler_Factory;
import com.meltarix.portal.android.mail.compose.draft.DraftRepresentationConverter;
import com.meltarix.portal.android.mail.compose.draft.DraftRepresentationConverter_Factory;
import com.meltarix.portal.android.mail.compose.draft.MailBodyLoader;
import com.meltarix.portal.android.mail.compose.draft.MailBodyLoader_Factory;
import com.meltarix.portal.android.mail.compose.draft.MailBodyPersister;
import com.meltarix.portal.android.mail.compose.draft.MailBodyPersister_Factory;
import com.meltarix.portal.android.mail.compose.draft.RestMailEntityCreator;
import com.meltarix.portal.android.mail.compose.draft.RestMailEntityCreator_Factory;
import com.meltarix.portal.android.mail.compose.draft.wrapper.Rfc822TokenWrapper;
import com.meltarix.portal.android.mail.compose.helper.EmailAddressValidator;
import com.meltarix.portal.android.mail.compose.helper.FileWrapper_Factory;
import com.meltarix.portal.android.mail.compose.helper.IdentityFilter;
import com.meltarix.portal.android.mail.compose.helper.IdentityFilter_Factory;
import com.meltarix.portal.android.mail.compose.helper.TimeProvider;
import com.meltarix.portal.android.mail.compose.helper.TimeProvider_Factory;
import com.meltarix.portal.android.mail.compose.helper.UriParser_Factory;
import com.meltarix.portal.android.mail.compose.helper.WebUrlPattern;
import com.meltarix.portal.android.mail.compose.helper.WebUrlPattern_Factory;
import com.meltarix.portal.android.mail.compose.rest.ComposeNetworkExecutor;
import com.meltarix.portal.android.mail.compose.ui.dialog.DeleteDraftDialogPreferences;
import com.meltarix.portal.android.mail.compose.ui.dialog.LeaveDraftDialogFragment;
import com.meltarix.portal.android.mail.compose.ui.dialog.LeaveDraftDialogFragment_MembersInjector;
import com.meltarix.portal.android.mail.draftsync.DraftRepo;
import com.meltarix.portal.android.mail.draftsync.helper.AddressParser;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

/**
 * Each component instance has its own set of cached providers. Two components built from separate
 * builders therefore share no scoped objects, such as handlers or generators, even when they use
 * the same module.
 */
public final class DaggerComposeInjectionComponent implements ComposeInjectionComponent {
    private Provider<AddressParser> provideAddressParserProvider;

    private Provider<AttachmentDao> provideAttachmentDaoProvider;

    private Provider<FolderDao> provideFolderDaoProvider;

    private Provider<MailDao> provideMailDaoProvider;

    private Provider<ComposeModule.ComposeModulePlugin> provideModulePluginProvider;

    private Provider<ContentResolver> provideContentResolverProvider;

    private Provider<Context> provideContextProvider;

    private Provider<DraftRepo> provideDraftRepoProvider;

    /**
     * Wrapped in DoubleCheck, so exactly one detector exists per component, even when threads race
     * on the first get. That same instance goes to both getSurreptitiousIntentShareDetector and
     * LocalAttachmentHandler.
     */
    private Provider<SurreptitiousIntentShareDetector> surreptitiousIntentShareDetectorProvider;

    private Provider<RestMailEntityCreator> restMailEntityCreatorProvider;

    private Provider<IdentityFilter> identityFilterProvider;

    private Provider<MailBodyPersister> mailBodyPersisterProvider;

    private Provider<AttachmentIntentHelper> attachmentIntentHelperProvider;

    /**
     * Unscoped, so every get builds a new TimeProvider from the context provider. No cached
     * instance is shared between mailBodyPersisterProvider, restMailEntityCreatorProvider and
     * draftRepresentationConverterProvider.
     */
    private Provider<TimeProvider> timeProvider;

    private Provider<ThumbnailGenerator> thumbnailGeneratorProvider;

    private Provider<AttachmentHelper> attachmentHelperProvider;

    private Provider<LocalAttachmentHandler> localAttachmentHandlerProvider;

    private Provider<AttachmentEntityConverter> attachmentEntityConverterProvider;

    private Provider<DraftEntityConverter> draftEntityConverterProvider;

    private Provider<DraftRepresentationConverter> draftRepresentationConverterProvider;

    private Provider<MailBodyLoader> mailBodyLoaderProvider;

    private Provider<AttachmentHandler> attachmentHandlerProvider;

    /**
     * Cached with SingleCheck. The draft handler built on its first get is reused by every later
     * injection into ComposeViewModelFactory and by each MailSender that getMailSender creates.
     */
    private Provider<DraftHandler> draftHandlerProvider;

    /**
     * Kept after construction because the get and inject methods call the module's static provide
     * methods directly, outside the provider fields.
     */
    private final ComposeInjectionModule composeInjectionModule;

    private DaggerComposeInjectionComponent(
            ComposeInjectionModule composeInjectionModuleParam) {
        composeInjectionModule = composeInjectionModuleParam;
        // Must run in the constructor before any get or inject method. Otherwise calls such as
        // attachmentHandlerProvider.get() or draftHandlerProvider.get() would dereference null
        // fields.
        initialize(composeInjectionModuleParam);

    }

    /**
     * The only way to get a component. The private constructor forces callers through
     * Builder.build, which checks that a module was supplied.
     */
    public static Builder builder() {
        return new Builder();
    }

    private ComposeIdentityLoader getComposeIdentityLoader(
    ) {
        // A new loader and a new Rfc822TokenWrapper are built on every call. The identities DAO
        // comes straight from the module on each call, with no provider field caching it.
        return new ComposeIdentityLoader(ComposeInjectionModule_ProvideIdentitiesDaoFactory.provideIdentitiesDao(composeInjectionModule), new Rfc822TokenWrapper());
    }

    /**
     * Returns a new TimeProvider on every call, separate from the timeProvider field chain.
     * getMailBodyPersister and getRestMailEntityCreator each receive their own instance.
     */
    private com.meltarix.portal.android.mail.compose.helper.TimeProvider getTimeProvider() {
        return new com.meltarix.portal.android.mail.compose.helper.TimeProvider(ComposeInjectionModule_ProvideContextFactory.provideContext(composeInjectionModule));
    }

    private com.meltarix.portal.android.mail.compose.draft.MailBodyPersister getMailBodyPersister(
    ) {
        return new com.meltarix.portal.android.mail.compose.draft.MailBodyPersister(ComposeInjectionModule_ProvideContextFactory.provideContext(composeInjectionModule), getTimeProvider());
    }

    private com.meltarix.portal.android.mail.compose.draft.RestMailEntityCreator getRestMailEntityCreator(
    ) {
        // The mail body persister and the time provider passed here are built through their own
        // get methods. One call creates two TimeProvider objects: one inside the persister and one
        // passed directly.
        return new com.meltarix.portal.android.mail.compose.draft.RestMailEntityCreator(ComposeInjectionModule_ProvideAddressParserFactory.provideAddressParser(composeInjectionModule), getMailBodyPersister(), getTimeProvider(), new WebUrlPattern());
    }

    private com.meltarix.portal.android.mail.compose.attachment.AttachmentEntityConverter getAttachmentEntityConverter(
    ) {
        // Each call makes a new converter, but it wraps the component-wide cached AttachmentHelper
        // and ThumbnailGenerator, so conversions share those two objects.
        return new com.meltarix.portal.android.mail.compose.attachment.AttachmentEntityConverter(attachmentHelperProvider.get(), thumbnailGeneratorProvider.get());
    }

    private com.meltarix.portal.android.mail.compose.draft.MailSender getMailSender(
    ) {
        // Each call builds a new MailSender with its own entity creator and attachment converter.
        // The draft handler it receives is the cached one, so every sender built from this
        // component works through the same DraftHandler.
        return new com.meltarix.portal.android.mail.compose.draft.MailSender(ComposeInjectionModule_ProvideMailDaoFactory.provideMailDao(composeInjectionModule), draftHandlerProvider.get(), ComposeInjectionModule_ProvideKnownReceiversRepoFactory.provideKnownReceiversRepo(composeInjectionModule), ComposeInjectionModule_ProvideFolderDaoFactory.provideFolderDao(composeInjectionModule), ComposeInjectionModule_ProvideAddressParserFactory.provideAddressParser(composeInjectionModule), ComposeInjectionModule_ProvideModulePluginFactory.provideModulePlugin(composeInjectionModule), getRestMailEntityCreator(), getAttachmentEntityConverter(), ComposeInjectionModule_ProvideAttachmentDaoFactory.provideAttachmentDao(composeInjectionModule));
    }

    private com.meltarix.portal.android.mail.compose.helper.StringProvider getStringProvider(
    ) {
        return new com.meltarix.portal.android.mail.compose.helper.StringProvider(ComposeInjectionModule_ProvideContextFactory.provideContext(composeInjectionModule));
    }

    private com.meltarix.portal.android.mail.compose.helper.DateTimeFormatter getDateTimeFormatter(
    ) {
        return new com.meltarix.portal.android.mail.compose.helper.DateTimeFormatter(ComposeInjectionModule_ProvideContextFactory.provideContext(composeInjectionModule));
    }

    private com.meltarix.portal.android.mail.compose.draft.QuoteMailLoader getQuoteMailLoader(
    ) {
        // Combines fresh string and date formatting helpers with the cached MailBodyLoader. Quoted
        // mail bodies are therefore loaded through the same loader that DraftHandler uses.
        return new com.meltarix.portal.android.mail.compose.draft.QuoteMailLoader(ComposeInjectionModule_ProvideMailDaoFactory.provideMailDao(composeInjectionModule), new WebUrlPattern(), getStringProvider(), getDateTimeFormatter(), mailBodyLoaderProvider.get());
    }

    private com.meltarix.portal.android.mail.compose.draft.wrapper.ResourceWrapper getResourceWrapper(
    ) {
        return new com.meltarix.portal.android.mail.compose.draft.wrapper.ResourceWrapper(ComposeInjectionModule_ProvideContextFactory.provideContext(composeInjectionModule));
    }

    private com.meltarix.portal.android.mail.compose.draft.ContactLoader getContactLoader(
    ) {
        return new com.meltarix.portal.android.mail.compose.draft.ContactLoader(ComposeInjectionModule_ProvideContextFactory.provideContext(composeInjectionModule));
    }

    private com.meltarix.portal.android.mail.compose.draft.DraftRepresentationConverter getDraftRepresentationConverter(
    ) {
        // Mirrors draftRepresentationConverterProvider in initialize, but builds the object
        // directly with new FileWrapper and UriParser instances. Only the AttachmentHelper is
        // shared with the provider-built converters.
        return new com.meltarix.portal.android.mail.compose.draft.DraftRepresentationConverter(ComposeInjectionModule_ProvideAddressParserFactory.provideAddressParser(composeInjectionModule), getTimeProvider(), getMailBodyPersister(), attachmentHelperProvider.get(), new com.meltarix.portal.android.mail.compose.helper.FileWrapper(), new com.meltarix.portal.android.mail.compose.helper.UriParser());
    }

    private com.meltarix.portal.android.mail.compose.draft.DraftLoader getDraftLoader(
    ) {
        // Pairs a fresh DraftRepresentationConverter with the cached IdentityFilter. Each call
        // yields a separate loader reading from the module's draft repository.
        return new com.meltarix.portal.android.mail.compose.draft.DraftLoader(ComposeInjectionModule_ProvideDraftRepoFactory.provideDraftRepo(composeInjectionModule), getDraftRepresentationConverter(), identityFilterProvider.get());
    }

    private ComposeNetworkExecutor getComposeNetworkExecutor(
    ) {
        return new ComposeNetworkExecutor(ComposeInjectionModule_ProvideModulePluginFactory.provideModulePlugin(composeInjectionModule), ComposeInjectionModule_ProvideContextFactory.provideContext(composeInjectionModule));
    }

    private ComposeRepo getComposeRepo(
    ) {
        // A new network executor, and with it a fresh read of the module plugin and context, is
        // created for every ComposeRepo.
        return new ComposeRepo(getComposeNetworkExecutor(), ComposeInjectionModule_ProvideAccountDaoFactory.provideAccountDao(composeInjectionModule));
    }

    private PGPProviderClientHelper getPGPProviderClientHelper(
    ) {
        return new PGPProviderClientHelper(ComposeInjectionModule_ProvideContextFactory.provideContext(composeInjectionModule));
    }

    private KeyManagerHelper getKeyManagerHelper(
    ) {
        return new KeyManagerHelper(ComposeInjectionModule_ProvideContextFactory.provideContext(composeInjectionModule));
    }

    private void initialize(final ComposeInjectionModule composeInjectionModuleParam) {
        this.surreptitiousIntentShareDetectorProvider = DoubleCheck.provider(SurreptitiousIntentShareDetector_Factory.create());
        // The module plugin provider is assigned inside this call, so it exists before its first
        // use. Every later line that passes provideModulePluginProvider reuses this same factory
        // object.
        this.attachmentIntentHelperProvider = SingleCheck.provider(AttachmentIntentHelper_Factory.create(provideModulePluginProvider = ComposeInjectionModule_ProvideModulePluginFactory.create(composeInjectionModuleParam)));
        this.provideMailDaoProvider = ComposeInjectionModule_ProvideMailDaoFactory.create(composeInjectionModuleParam);

        this.provideFolderDaoProvider = ComposeInjectionModule_ProvideFolderDaoFactory.create(composeInjectionModuleParam);
        this.provideAttachmentDaoProvider = ComposeInjectionModule_ProvideAttachmentDaoFactory.create(composeInjectionModuleParam);
        this.provideContextProvider = ComposeInjectionModule_ProvideContextFactory.create(composeInjectionModuleParam);
        this.provideContentResolverProvider = ComposeInjectionModule_ProvideContentResolverFactory.create(composeInjectionModuleParam);
        // ThumbnailGenerator is cached with SingleCheck, which memoises without locking.
        // Concurrent first calls could each build an instance, but once one is stored it is
        // returned from then on.
        this.thumbnailGeneratorProvider = SingleCheck.provider(ThumbnailGenerator_Factory.create(provideContextProvider, provideContentResolverProvider));
        this.attachmentHelperProvider = SingleCheck.provider(AttachmentHelper_Factory.create());
        // Depends on five providers assigned above. It is cached, so the detector, thumbnail
        // generator and helper it holds are the component-wide instances.
        this.localAttachmentHandlerProvider = SingleCheck.provider(LocalAttachmentHandler_Factory.create(provideContextProvider, provideContentResolverProvider, surreptitiousIntentShareDetectorProvider, thumbnailGeneratorProvider, attachmentHelperProvider));
        // Not wrapped in SingleCheck, so each get returns a new converter. AttachmentHandler and
        // DraftHandler still end up with one each, because both of those are cached.
        this.attachmentEntityConverterProvider = AttachmentEntityConverter_Factory.create(attachmentHelperProvider, thumbnailGeneratorProvider);
        this.attachmentHandlerProvider = SingleCheck.provider(AttachmentHandler_Factory.create(provideAttachmentDaoProvider, localAttachmentHandlerProvider, attachmentHelperProvider, attachmentEntityConverterProvider, thumbnailGeneratorProvider, provideModulePluginProvider));
        this.provideAddressParserProvider = ComposeInjectionModule_ProvideAddressParserFactory.create(composeInjectionModuleParam);
        this.timeProvider = TimeProvider_Factory.create(provideContextProvider);
        this.mailBodyPersisterProvider = MailBodyPersister_Factory.create(provideContextProvider, timeProvider);
        // Unscoped, like the persister and time providers it wraps. Each get builds a complete new
        // chain: persister, two time providers and a new WebUrlPattern from its factory.
        this.restMailEntityCreatorProvider = RestMailEntityCreator_Factory.create(provideAddressParserProvider, mailBodyPersisterProvider, timeProvider, WebUrlPattern_Factory.create());
        this.draftEntityConverterProvider = SingleCheck.provider(DraftEntityConverter_Factory.create());
        this.mailBodyLoaderProvider = SingleCheck.provider(MailBodyLoader_Factory.create(provideMailDaoProvider, provideModulePluginProvider));
        this.provideDraftRepoProvider = ComposeInjectionModule_ProvideDraftRepoFactory.create(composeInjectionModuleParam);
        this.draftRepresentationConverterProvider = DraftRepresentationConverter_Factory.create(provideAddressParserProvider, timeProvider, mailBodyPersisterProvider, attachmentHelperProvider, FileWrapper_Factory.create(), UriParser_Factory.create());
        // Needs eleven providers, all assigned above, including attachmentHandlerProvider and
        // draftRepresentationConverterProvider. It must stay after them. Once cached, the handler
        // keeps whatever unscoped converters and creators it received on first creation.
        this.draftHandlerProvider = SingleCheck.provider(DraftHandler_Factory.create(provideModulePluginProvider, provideMailDaoProvider, provideFolderDaoProvider, provideAttachmentDaoProvider, attachmentHandlerProvider, restMailEntityCreatorProvider, attachmentEntityConverterProvider, draftEntityConverterProvider, mailBodyLoaderProvider, provideDraftRepoProvider, draftRepresentationConverterProvider));
        this.identityFilterProvider = SingleCheck.provider(IdentityFilter_Factory.create(provideAddressParserProvider));
    }

    /**
     * Returns the DoubleCheck-cached detector, so callers see the same object that
     * LocalAttachmentHandler uses.
     */
    @Override
    public SurreptitiousIntentShareDetector getSurreptitiousIntentShareDetector() {
        return surreptitiousIntentShareDetectorProvider.get();
    }

    /**
     * Not cached. Each call, including the one made while injecting ComposeActivityCompose,
     * creates a separate preferences object around the module's context.
     */
    @Override
    public DeleteDraftDialogPreferences deleteDraftDialogPreferences() {
        return new DeleteDraftDialogPreferences(ComposeInjectionModule_ProvideContextFactory.provideContext(composeInjectionModule));
    }

    /**
     * The three public inject overloads only route to private methods that set fields on an
     * instance the caller already created. No new activity, fragment or factory is built here.
     */
    @Override
    public void inject(ComposeActivityCompose composeActivityCompose) {
        injectComposeActivityCompose(composeActivityCompose);
    }

    @Override
    public void inject(LeaveDraftDialogFragment leaveDraftDialogFragment) {
        injectLeaveDraftDialogFragment(leaveDraftDialogFragment);
    }

    @Override
    public void inject(ComposeViewModelFactory composeViewModelFactory) {
        injectComposeViewModelFactory(composeViewModelFactory);
    }

    /**
     * Sets seven members through Dagger's members injector. Repositories, parser, plugin and
     * tracker come straight from the module. The intent helper is the cached instance, and the
     * dialog preferences object is fresh.
     */
    private ComposeActivityCompose injectComposeActivityCompose(ComposeActivityCompose instance) {
        ComposeActivityCompose_MembersInjector.injectDomainRepo(instance, ComposeInjectionModule_ProvideDomainsRepoFactory.provideDomainsRepo(composeInjectionModule));
        ComposeActivityCompose_MembersInjector.injectKnownReceiverRepo(instance, ComposeInjectionModule_ProvideKnownReceiversRepoFactory.provideKnownReceiversRepo(composeInjectionModule));
        ComposeActivityCompose_MembersInjector.injectAddressParser(instance, ComposeInjectionModule_ProvideAddressParserFactory.provideAddressParser(composeInjectionModule));
        ComposeActivityCompose_MembersInjector.injectAttachmentIntentHelper(instance, attachmentIntentHelperProvider.get());
        ComposeActivityCompose_MembersInjector.injectComposeModulePlugin(instance, ComposeInjectionModule_ProvideModulePluginFactory.provideModulePlugin(composeInjectionModule));
        ComposeActivityCompose_MembersInjector.injectDeleteDraftDialogPreferences(instance, deleteDraftDialogPreferences());
        ComposeActivityCompose_MembersInjector.injectTracker(instance, ComposeInjectionModule_ProvideTrackerFactory.provideTracker(composeInjectionModule));
        return instance;
    }

    /**
     * The only member this fragment receives is the tracker, read from the module on each
     * injection.
     */
    private LeaveDraftDialogFragment injectLeaveDraftDialogFragment(LeaveDraftDialogFragment instance) {
        LeaveDraftDialogFragment_MembersInjector.injectTracker(instance, ComposeInjectionModule_ProvideTrackerFactory.provideTracker(composeInjectionModule));
        return instance;
    }

    /**
     * Fills twenty members on the view model factory. Calling it again on the same or another
     * factory creates new fresh objects, including MailSender, QuoteMailLoader, DraftLoader and
     * ComposeRepo, but reuses the cached handlers, filter and intent helper.
     */
    private ComposeViewModelFactory injectComposeViewModelFactory(ComposeViewModelFactory instance) {
        ComposeViewModelFactory_MembersInjector.injectApplicationContext(instance, ComposeInjectionModule_ProvideContextFactory.provideContext(composeInjectionModule));
        ComposeViewModelFactory_MembersInjector.injectComposeIdentityService(instance, getComposeIdentityLoader());
        // getMailSender reaches into draftHandlerProvider. The first injection here may therefore
        // be what creates the cached DraftHandler, and with it the attachment handler chain.
        ComposeViewModelFactory_MembersInjector.injectMailSender(instance, getMailSender());
        ComposeViewModelFactory_MembersInjector.injectAddressParser(instance, ComposeInjectionModule_ProvideAddressParserFactory.provideAddressParser(composeInjectionModule));
        ComposeViewModelFactory_MembersInjector.injectEmailAddressValidator(instance, new EmailAddressValidator());
        ComposeViewModelFactory_MembersInjector.injectQuoteMailLoader(instance, getQuoteMailLoader());
        ComposeViewModelFactory_MembersInjector.injectMailDao(instance, ComposeInjectionModule_ProvideMailDaoFactory.provideMailDao(composeInjectionModule));
        ComposeViewModelFactory_MembersInjector.injectResourceWrapper(instance, getResourceWrapper());
        ComposeViewModelFactory_MembersInjector.injectContactLoader(instance, getContactLoader());
        // The attachment handler passed here is the same instance that the cached DraftHandler
        // holds, so attachment state seen by the factory and by draft handling is shared.
        ComposeViewModelFactory_MembersInjector.injectAttachmentHandler(instance, attachmentHandlerProvider.get());
        ComposeViewModelFactory_MembersInjector.injectAttachmentIntentHelper(instance, attachmentIntentHelperProvider.get());
        ComposeViewModelFactory_MembersInjector.injectComposeModulePlugin(instance, ComposeInjectionModule_ProvideModulePluginFactory.provideModulePlugin(composeInjectionModule));
        ComposeViewModelFactory_MembersInjector.injectDraftHandler(instance, draftHandlerProvider.get());
        ComposeViewModelFactory_MembersInjector.injectIdentityFilter(instance, identityFilterProvider.get());
        ComposeViewModelFactory_MembersInjector.injectDraftLoader(instance, getDraftLoader());
        ComposeViewModelFactory_MembersInjector.injectComposeRepo(instance, getComposeRepo());
        // A separate FileWrapper instance, distinct from the ones built inside
        // getDraftRepresentationConverter and draftRepresentationConverterProvider.
        ComposeViewModelFactory_MembersInjector.injectFileWrapper(instance, new com.meltarix.portal.android.mail.compose.helper.FileWrapper());
        ComposeViewModelFactory_MembersInjector.injectTracker(instance, ComposeInjectionModule_ProvideTrackerFactory.provideTracker(composeInjectionModule));
        // Both PGP helpers are new per injection and are built only from the module's context.
        ComposeViewModelFactory_MembersInjector.injectPgpProviderClientHelper(instance, getPGPProviderClientHelper());
        ComposeViewModelFactory_MembersInjector.injectKeyManagerHelper(instance, getKeyManagerHelper());
        return instance;
    }

    /**
     * Holds the single required module until build. Calling composeInjectionModule again replaces
     * the stored module, and only the last one set is used.
     */
    public static final class Builder {
        private ComposeInjectionModule composeInjectionModule;

        private Builder() {
        }

        public Builder composeInjectionModule(ComposeInjectionModule composeInjectionModule) {
            // Passing null throws NullPointerException right away through
            // Preconditions.checkNotNull, so the stored module is never null once set.
            this.composeInjectionModule = Preconditions.checkNotNull(composeInjectionModule);
            return this;
        }

        public ComposeInjectionComponent build() {
            // Throws IllegalStateException if composeInjectionModule was never called. A component
            // cannot be built without its module.
            Preconditions.checkBuilderRequirement(composeInjectionModule, ComposeInjectionModule.class);
            // Each build call creates a new component with its own provider caches, even when the
            // builder and module are reused.
            return new DaggerComposeInjectionComponent(composeInjectionModule);
        }
    }
}
