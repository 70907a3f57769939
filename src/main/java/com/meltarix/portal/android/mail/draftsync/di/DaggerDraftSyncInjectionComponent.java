/*
 * Wires the draft-sync object graph for one DraftSyncInjectionModule. The constructor runs
 * initialize, which builds a chain of javax.inject providers in dependency order, and the public
 * getters and inject methods then pull objects from that chain. Providers wrapped in DoubleCheck
 * hand out one instance per component with locked lazy creation, SingleCheck ones cache their
 * first value without locking, and bare factories make a new object on every get. The enqueuer,
 * operation factory, repository and operation queue depend on each other in a loop, which a
 * DelegateFactory placeholder closes at the end of initialize. Instances come only from Builder,
 * which insists that the module has been supplied.
 */
package com.meltarix.portal.android.mail.draftsync.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.android.mail.draftsync.DraftDatabase;
import com.meltarix.portal.android.mail.draftsync.DraftRepo;
import com.meltarix.portal.android.mail.draftsync.DraftRepo_Factory;
import com.meltarix.portal.android.mail.draftsync.DraftSyncForegroundService;
import com.meltarix.portal.android.mail.draftsync.DraftSyncForegroundService_MembersInjector;
import com.meltarix.portal.android.mail.draftsync.DraftSyncModuleAdapter;
import com.meltarix.portal.android.mail.draftsync.conversion.RepresentationConverter;
import com.meltarix.portal.android.mail.draftsync.conversion.RepresentationConverter_Factory;
import com.meltarix.portal.android.mail.draftsync.dao.DraftAttachmentDao;
import com.meltarix.portal.android.mail.draftsync.dao.DraftDao;
import com.meltarix.portal.android.mail.draftsync.file.DraftStorageHandler;
import com.meltarix.portal.android.mail.draftsync.file.DraftStorageHandler_Factory;
import com.meltarix.portal.android.mail.draftsync.file.FileWrapper;
import com.meltarix.portal.android.mail.draftsync.file.FileWrapper_Factory;
import com.meltarix.portal.android.mail.draftsync.helper.AddressParser;
import com.meltarix.portal.android.mail.draftsync.helper.AtomQuoter;
import com.meltarix.portal.android.mail.draftsync.helper.DraftAccountCleaner;
import com.meltarix.portal.android.mail.draftsync.helper.DraftSizeCalculator;
import com.meltarix.portal.android.mail.draftsync.helper.DraftSizeCalculator_Factory;
import com.meltarix.portal.android.mail.draftsync.helper.DraftSyncPreference;
import com.meltarix.portal.android.mail.draftsync.helper.DraftSyncPreference_Factory;
import com.meltarix.portal.android.mail.draftsync.helper.Rfc822TokenizerWrapper;
import com.meltarix.portal.android.mail.draftsync.helper.TimeProvider;
import com.meltarix.portal.android.mail.draftsync.operationqueue.DraftOperationEnqueuer;
import com.meltarix.portal.android.mail.draftsync.operationqueue.DraftOperationEnqueuer_Factory;
import com.meltarix.portal.android.mail.draftsync.operationqueue.DraftOperationFactory;
import com.meltarix.portal.android.mail.draftsync.operationqueue.DraftOperationFactory_Factory;
import com.meltarix.portal.android.mail.draftsync.operationqueue.DraftOperationQueueDependencyHandler;
import com.meltarix.portal.android.mail.draftsync.operationqueue.DraftOperationQueueDependencyHandler_Factory;
import com.meltarix.portal.android.mail.draftsync.operationqueue.DraftOperationQueueModuleAdapter;
import com.meltarix.portal.android.mail.draftsync.operationqueue.DraftOperationQueueModuleAdapter_Factory;
import com.meltarix.portal.android.mail.draftsync.operationqueue.RetryCommandsScheduler;
import com.meltarix.portal.android.mail.draftsync.operationqueue.RetryCommandsScheduler_Factory;
import com.meltarix.portal.android.mail.draftsync.rest.DraftNetworkExecutor;
import com.meltarix.portal.android.mail.draftsync.rest.DraftNetworkExecutor_Factory;
import com.meltarix.portal.android.mail.operationqueue.OperationQueue;
import com.meltarix.portal.android.mail.operationqueue.OperationQueueHandle;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import java.io.File;

import javax.inject.Provider;

public final class DaggerDraftSyncInjectionComponent implements DraftSyncInjectionComponent {
  /**
   * Kept beside initialize's parameter because getFile and getFile2 call the module's static
   * factory methods directly instead of going through a provider.
   */
  private final DraftSyncInjectionModule draftSyncInjectionModule;

  /**
   * SingleCheck caches the first adapter it gets, so getDraftSyncModuleAdapter, the network
   * executor, size calculator, queue adapter and every DraftRepo share that one object.
   */
  private Provider<DraftSyncModuleAdapter> provideDraftSyncModulesAdapterProvider;

  private Provider<Context> provideContextProvider;

  /**
   * Unscoped, so every get asks the module again; its only consumer here,
   * draftSyncPreferenceProvider, is SingleCheck-wrapped and therefore reads it once, when it first
   * builds.
   */
  private Provider<SharedPreferences> provideDraftSyncPreferencesProvider;

  private Provider<DraftSyncPreference> draftSyncPreferenceProvider;

  /**
   * DoubleCheck-wrapped so both DAO providers below draw from the same database object, created on
   * first use and guarded against concurrent first calls.
   */
  private Provider<DraftDatabase> provideDraftsDatabaseProvider;

  private Provider<DraftDao> provideDraftsDaoProvider;

  private Provider<DraftAttachmentDao> provideDraftAttachmentDaoProvider;

  private Provider<TimeProvider> provideTimeProvider;

  private Provider<DraftNetworkExecutor> draftNetworkExecutorProvider;

  private Provider<File> provideDraftDirectoryProvider;

  private Provider<File> provideBodyDirectoryProvider;

  private Provider<DraftStorageHandler> draftStorageHandlerProvider;

  /**
   * Starts as an empty DelegateFactory because draftRepoProvider needs the enqueuer before the
   * enqueuer's own provider can exist, since that provider needs the operation factory and queue
   * built on top of the repo.
   */
  private Provider<DraftOperationEnqueuer> draftOperationEnqueuerProvider;

  private Provider<DraftSizeCalculator> draftSizeCalculatorProvider;

  /**
   * Bare factory: each get builds a fresh DraftRepo, just as getDraftRepo does by hand.
   */
  private Provider<DraftRepo> draftRepoProvider;

  private Provider<DraftOperationFactory> draftOperationFactoryProvider;

  private Provider<DraftOperationQueueDependencyHandler> draftOperationQueueDependencyHandlerProvider;

  private Provider<RetryCommandsScheduler> retryCommandsSchedulerProvider;

  private Provider<DraftOperationQueueModuleAdapter> draftOperationQueueModuleAdapterProvider;

  private Provider<OperationQueueHandle> provideDraftOperationQueueHandleProvider;

  private Provider<OperationQueue> provideDraftOperationQueueProvider;

  /**
   * Private so Builder is the only way in; initialize must run here, because every provider field
   * stays null until it does.
   */
  private DaggerDraftSyncInjectionComponent(DraftSyncInjectionModule draftSyncInjectionModuleParam) {
    this.draftSyncInjectionModule = draftSyncInjectionModuleParam;
    initialize(draftSyncInjectionModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new executor on each call from the shared adapter and preference objects, matching
   * the unscoped draftNetworkExecutorProvider.
   */
  private DraftNetworkExecutor getDraftNetworkExecutor() {
    return new DraftNetworkExecutor(
        provideDraftSyncModulesAdapterProvider.get(), draftSyncPreferenceProvider.get());
  }

  /**
   * Resolves the draft directory afresh on every call from the cached context; nothing caches the
   * resulting File.
   */
  private File getFile() {
    return DraftSyncInjectionModule_ProvideDraftDirectoryFactory
        .provideDraftDirectory(draftSyncInjectionModule, provideContextProvider.get());
  }

  /**
   * The body directory is derived from the draft directory, so each call recomputes getFile first.
   */
  private File getFile2() {
    return DraftSyncInjectionModule_ProvideBodyDirectoryFactory
        .provideBodyDirectory(draftSyncInjectionModule, getFile());
  }

  /**
   * A new FileWrapper and body directory are made for each handler, while the TimeProvider is the
   * component-wide DoubleCheck instance.
   */
  private DraftStorageHandler getDraftStorageHandler() {
    return new DraftStorageHandler(
        new FileWrapper(), provideTimeProvider.get(), getFile2());
  }

  /**
   * Assigns each provider only after every provider it takes is assigned; the single exception is
   * the enqueuer, created empty before its users and completed by setDelegate at the end.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final DraftSyncInjectionModule draftSyncInjectionModuleParam) {
    this.provideDraftSyncModulesAdapterProvider =
        SingleCheck.provider(
            DraftSyncInjectionModule_ProvideDraftSyncModulesAdapterFactory
                .create(draftSyncInjectionModuleParam));
    this.provideContextProvider =
        SingleCheck.provider(
            DraftSyncInjectionModule_ProvideContextFactory.create(draftSyncInjectionModuleParam));
    this.provideDraftSyncPreferencesProvider =
        DraftSyncInjectionModule_ProvideDraftSyncPreferencesFactory
            .create(draftSyncInjectionModuleParam, provideContextProvider);
    this.draftSyncPreferenceProvider =
        SingleCheck.provider(
            DraftSyncPreference_Factory.create(provideDraftSyncPreferencesProvider));
    this.provideDraftsDatabaseProvider =
        DoubleCheck.provider(
            DraftSyncInjectionModule_ProvideDraftsDatabaseFactory
                .create(draftSyncInjectionModuleParam, provideContextProvider));
    this.provideDraftsDaoProvider =
        DoubleCheck.provider(
            DraftSyncInjectionModule_ProvideDraftsDaoFactory
                .create(draftSyncInjectionModuleParam, provideDraftsDatabaseProvider));
    this.provideDraftAttachmentDaoProvider =
        DoubleCheck.provider(
            DraftSyncInjectionModule_ProvideDraftAttachmentDaoFactory
                .create(draftSyncInjectionModuleParam, provideDraftsDatabaseProvider));
    this.provideTimeProvider =
        DoubleCheck.provider(
            DraftSyncInjectionModule_ProvideTimeProviderFactory
                .create(draftSyncInjectionModuleParam));
    this.draftNetworkExecutorProvider =
        DraftNetworkExecutor_Factory.create(
            provideDraftSyncModulesAdapterProvider, draftSyncPreferenceProvider);
    this.provideDraftDirectoryProvider =
        DraftSyncInjectionModule_ProvideDraftDirectoryFactory
            .create(draftSyncInjectionModuleParam, provideContextProvider);
    this.provideBodyDirectoryProvider =
        DraftSyncInjectionModule_ProvideBodyDirectoryFactory
            .create(draftSyncInjectionModuleParam, provideDraftDirectoryProvider);
    this.draftStorageHandlerProvider =
        DraftStorageHandler_Factory.create(
            FileWrapper_Factory.create(), provideTimeProvider, provideBodyDirectoryProvider);
    // Placeholder that lets draftRepoProvider reference the enqueuer now; calling get on it before
    // setDelegate would throw IllegalStateException.
    this.draftOperationEnqueuerProvider = new DelegateFactory<>();
    this.draftSizeCalculatorProvider =
        SingleCheck.provider(
            DraftSizeCalculator_Factory.create(
                FileWrapper_Factory.create(), provideDraftSyncModulesAdapterProvider));
    // Captures the placeholder, not a real enqueuer; a repo receives its enqueuer only when the
    // repo itself is built, after initialize has returned.
    this.draftRepoProvider =
        DraftRepo_Factory.create(
            draftNetworkExecutorProvider,
            provideDraftsDaoProvider,
            provideDraftAttachmentDaoProvider,
            draftStorageHandlerProvider,
            RepresentationConverter_Factory.create(),
            draftOperationEnqueuerProvider,
            provideDraftSyncModulesAdapterProvider,
            draftSizeCalculatorProvider);
    this.draftOperationFactoryProvider =
        DraftOperationFactory_Factory.create(draftRepoProvider);
    this.draftOperationQueueDependencyHandlerProvider =
        DoubleCheck.provider(DraftOperationQueueDependencyHandler_Factory.create());
    this.retryCommandsSchedulerProvider =
        RetryCommandsScheduler_Factory.create(provideContextProvider);
    this.draftOperationQueueModuleAdapterProvider =
        DoubleCheck.provider(
            DraftOperationQueueModuleAdapter_Factory.create(provideDraftSyncModulesAdapterProvider));
    // The handle gathers the context, the operation factory (and through it the repo chain), the
    // dependency handler, the retry scheduler and the queue adapter; DoubleCheck keeps it to one
    // handle per component.
    this.provideDraftOperationQueueHandleProvider =
        DoubleCheck.provider(
            DraftSyncInjectionModule_ProvideDraftOperationQueueHandleFactory
                .create(
                    draftSyncInjectionModuleParam,
                    provideContextProvider,
                    draftOperationFactoryProvider,
                    draftOperationQueueDependencyHandlerProvider,
                    retryCommandsSchedulerProvider,
                    draftOperationQueueModuleAdapterProvider));
    this.provideDraftOperationQueueProvider =
        DoubleCheck.provider(
            DraftSyncInjectionModule_ProvideDraftOperationQueueFactory
                .create(draftSyncInjectionModuleParam, provideDraftOperationQueueHandleProvider));
    // Closes the loop enqueuer, operation factory, repo, enqueuer; it must stay the last step so
    // every provider it reads is already assigned.
    DelegateFactory.setDelegate(
        draftOperationEnqueuerProvider,
        DoubleCheck.provider(
            DraftOperationEnqueuer_Factory.create(
                draftOperationFactoryProvider, provideDraftOperationQueueProvider,
                provideContextProvider)));
  }

  /**
   * Builds a new repo on every call with a new executor, storage handler and converter, while the
   * DAOs, enqueuer, adapter and size calculator are the component's shared instances.
   */
  @Override
  public DraftRepo getDraftRepo() {
    return new DraftRepo(
        getDraftNetworkExecutor(),
        provideDraftsDaoProvider.get(),
        provideDraftAttachmentDaoProvider.get(),
        getDraftStorageHandler(),
        new RepresentationConverter(),
        draftOperationEnqueuerProvider.get(),
        provideDraftSyncModulesAdapterProvider.get(),
        draftSizeCalculatorProvider.get());
  }

  @Override
  public void inject(DraftNetworkExecutor draftNetworkExecutor) {
  }

  @Override
  public AddressParser getAddressParser() {
    return new AddressParser(new Rfc822TokenizerWrapper(), new AtomQuoter());
  }

  @Override
  public AtomQuoter getAtomQuoter() {
    return new AtomQuoter();
  }

  @Override
  public DraftAccountCleaner getDraftAccountCleaner() {
    // Uses the component's single DraftDao, the same one every DraftRepo gets.
    return new DraftAccountCleaner(provideDraftsDaoProvider.get());
  }

  @Override
  public void inject(DraftRepo draftRepo) {
  }

  @Override
  public void inject(DraftSyncForegroundService draftSyncForegroundService) {
    // Only the operation queue is set on the service, and it is the same DoubleCheck queue the
    // enqueuer uses.
    injectDraftSyncForegroundService(draftSyncForegroundService);
  }

  @Override
  public DraftSyncModuleAdapter getDraftSyncModuleAdapter() {
    return provideDraftSyncModulesAdapterProvider.get();
  }

  @Override
  public DraftOperationEnqueuer getDraftSyncOperationEnqueuer() {
    // Resolves through the DelegateFactory to its DoubleCheck delegate, so every caller gets one
    // enqueuer.
    return draftOperationEnqueuerProvider.get();
  }

  private DraftSyncForegroundService injectDraftSyncForegroundService(
      DraftSyncForegroundService instance) {
    DraftSyncForegroundService_MembersInjector
        .injectOperationQueue(instance, provideDraftOperationQueueProvider.get());
    return instance;
  }

  /**
   * Holds the one required module until build creates the component.
   */
  public static final class Builder {
    private DraftSyncInjectionModule draftSyncInjectionModule;

    private Builder() {
    }

    public Builder draftSyncInjectionModule(DraftSyncInjectionModule draftSyncInjectionModuleParam) {
      // A null module throws NullPointerException here rather than later at build.
      this.draftSyncInjectionModule = Preconditions.checkNotNull(draftSyncInjectionModuleParam);
      return this;
    }

    public DraftSyncInjectionComponent build() {
      // Throws IllegalStateException if draftSyncInjectionModule was never called on this builder.
      Preconditions.checkBuilderRequirement(draftSyncInjectionModule, DraftSyncInjectionModule.class);
      return new DaggerDraftSyncInjectionComponent(draftSyncInjectionModule);
    }
  }
}
