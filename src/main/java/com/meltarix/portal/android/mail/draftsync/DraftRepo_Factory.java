/*
 * Builds DraftRepo objects for Dagger from eight dependency providers, one per DraftRepo
 * constructor argument. The providers are stored once at construction. Each get() call then pulls
 * one value from every provider and passes them to newInstance, which calls the DraftRepo
 * constructor. create and newInstance are static entry points: the first wraps providers in a
 * factory, the second builds a repo directly from dependencies the caller already holds.
 */
package com.meltarix.portal.android.mail.draftsync;

import com.meltarix.portal.android.mail.draftsync.conversion.RepresentationConverter;
import com.meltarix.portal.android.mail.draftsync.dao.DraftAttachmentDao;
import com.meltarix.portal.android.mail.draftsync.dao.DraftDao;
import com.meltarix.portal.android.mail.draftsync.file.DraftStorageHandler;
import com.meltarix.portal.android.mail.draftsync.helper.DraftSizeCalculator;
import com.meltarix.portal.android.mail.draftsync.operationqueue.DraftOperationEnqueuer;
import com.meltarix.portal.android.mail.draftsync.rest.DraftNetworkExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds only providers, never a built DraftRepo, so nothing here caches the result between get()
 * calls.
 */
public final class DraftRepo_Factory implements Factory<DraftRepo> {
  private final Provider<DraftNetworkExecutor> draftNetworkExecutorProvider;

  private final Provider<DraftDao> draftDaoProvider;

  private final Provider<DraftAttachmentDao> draftAttachmentDaoProvider;

  private final Provider<DraftStorageHandler> draftStorageHandlerProvider;

  private final Provider<RepresentationConverter> representationConverterProvider;

  private final Provider<DraftOperationEnqueuer> draftOperationEnqueuerProvider;

  private final Provider<DraftSyncModuleAdapter> moduleAdapterProvider;

  private final Provider<DraftSizeCalculator> draftSizeCalculatorProvider;

  public DraftRepo_Factory(Provider<DraftNetworkExecutor> draftNetworkExecutorProvider,
      Provider<DraftDao> draftDaoProvider,
      Provider<DraftAttachmentDao> draftAttachmentDaoProvider,
      Provider<DraftStorageHandler> draftStorageHandlerProvider,
      Provider<RepresentationConverter> representationConverterProvider,
      Provider<DraftOperationEnqueuer> draftOperationEnqueuerProvider,
      Provider<DraftSyncModuleAdapter> moduleAdapterProvider,
      Provider<DraftSizeCalculator> draftSizeCalculatorProvider) {
    this.draftNetworkExecutorProvider = draftNetworkExecutorProvider;
    this.draftDaoProvider = draftDaoProvider;
    this.draftAttachmentDaoProvider = draftAttachmentDaoProvider;
    this.draftStorageHandlerProvider = draftStorageHandlerProvider;
    this.representationConverterProvider = representationConverterProvider;
    this.draftOperationEnqueuerProvider = draftOperationEnqueuerProvider;
    this.moduleAdapterProvider = moduleAdapterProvider;
    this.draftSizeCalculatorProvider = draftSizeCalculatorProvider;
  }

  @Override
  public DraftRepo get() {
    // Calls every provider's get() once per call and builds a new DraftRepo each time. Whether
    // those dependencies are fresh objects or shared ones is decided by the providers, not here.
    // The argument order must match newInstance's parameters.
    return newInstance(draftNetworkExecutorProvider.get(), draftDaoProvider.get(), draftAttachmentDaoProvider.get(), draftStorageHandlerProvider.get(), representationConverterProvider.get(), draftOperationEnqueuerProvider.get(), moduleAdapterProvider.get(), draftSizeCalculatorProvider.get());
  }

  /**
   * Same as the constructor; it exists so callers can build the factory without naming it with
   * new.
   */
  public static DraftRepo_Factory create(Provider<DraftNetworkExecutor> draftNetworkExecutorProvider,
      Provider<DraftDao> draftDaoProvider,
      Provider<DraftAttachmentDao> draftAttachmentDaoProvider,
      Provider<DraftStorageHandler> draftStorageHandlerProvider,
      Provider<RepresentationConverter> representationConverterProvider,
      Provider<DraftOperationEnqueuer> draftOperationEnqueuerProvider,
      Provider<DraftSyncModuleAdapter> moduleAdapterProvider,
      Provider<DraftSizeCalculator> draftSizeCalculatorProvider) {
    return new DraftRepo_Factory(draftNetworkExecutorProvider, draftDaoProvider, draftAttachmentDaoProvider, draftStorageHandlerProvider, representationConverterProvider, draftOperationEnqueuerProvider, moduleAdapterProvider, draftSizeCalculatorProvider);
  }

  /**
   * Passes its arguments straight to DraftRepo's constructor in the same order. All eight
   * parameter types differ, so a swapped argument fails to compile rather than misrouting
   * silently.
   */
  public static DraftRepo newInstance(DraftNetworkExecutor draftNetworkExecutor,
      DraftDao draftDao, DraftAttachmentDao draftAttachmentDao,
      DraftStorageHandler draftStorageHandler, RepresentationConverter representationConverter,
      DraftOperationEnqueuer draftOperationEnqueuer, DraftSyncModuleAdapter moduleAdapter,
      DraftSizeCalculator draftSizeCalculator) {
    return new DraftRepo(draftNetworkExecutor, draftDao, draftAttachmentDao, draftStorageHandler, representationConverter, draftOperationEnqueuer, moduleAdapter, draftSizeCalculator);
  }
}
