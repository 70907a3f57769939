/*
 * Builds an OperationQueueHandle for injection by handing five dependencies to the module's
 * provideDraftOperationQueueHandle method. The constructor, or the create shortcut, stores the
 * module and one Provider per dependency. Each get() call then pulls a current value from every
 * Provider and passes them, with the module, to the static provideDraftOperationQueueHandle. That
 * helper rejects a null result, so get() never returns null. No result is cached, so every get()
 * fetches all the dependencies and calls the module again.
 */
package com.meltarix.portal.android.mail.draftsync.di;

import android.content.Context;

import com.meltarix.portal.android.mail.draftsync.operationqueue.DraftOperationFactory;
import com.meltarix.portal.android.mail.draftsync.operationqueue.DraftOperationQueueDependencyHandler;
import com.meltarix.portal.android.mail.draftsync.operationqueue.DraftOperationQueueModuleAdapter;
import com.meltarix.portal.android.mail.draftsync.operationqueue.RetryCommandsScheduler;
import com.meltarix.portal.android.mail.operationqueue.OperationQueueHandle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DraftSyncInjectionModule_ProvideDraftOperationQueueHandleFactory implements Factory<OperationQueueHandle> {
  /**
   * The module instance whose own provider method does the actual construction; it is held here
   * because the static helper takes it as an explicit parameter.
   */
  private final DraftSyncInjectionModule module;

  /**
   * Providers are kept rather than values so that each dependency is resolved only when get()
   * runs, not when this factory is built.
   */
  private final Provider<Context> contextProvider;

  private final Provider<DraftOperationFactory> draftOperationFactoryProvider;

  private final Provider<DraftOperationQueueDependencyHandler> dependencyHandlerProvider;

  private final Provider<RetryCommandsScheduler> retryCommandsSchedulerProvider;

  private final Provider<DraftOperationQueueModuleAdapter> draftOperationQueueModuleAdapterProvider;

  public DraftSyncInjectionModule_ProvideDraftOperationQueueHandleFactory(
      DraftSyncInjectionModule module,
      Provider<Context> contextProvider,
      Provider<DraftOperationFactory> draftOperationFactoryProvider,
      Provider<DraftOperationQueueDependencyHandler> dependencyHandlerProvider,
      Provider<RetryCommandsScheduler> retryCommandsSchedulerProvider,
      Provider<DraftOperationQueueModuleAdapter> draftOperationQueueModuleAdapterProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.draftOperationFactoryProvider = draftOperationFactoryProvider;
    this.dependencyHandlerProvider = dependencyHandlerProvider;
    this.retryCommandsSchedulerProvider = retryCommandsSchedulerProvider;
    this.draftOperationQueueModuleAdapterProvider = draftOperationQueueModuleAdapterProvider;
  }

  @Override
  public OperationQueueHandle get() {
    // The Provider.get() calls run in argument order before the module method is invoked, so an
    // exception from any provider stops construction before the module is reached.
    return provideDraftOperationQueueHandle(module, contextProvider.get(), draftOperationFactoryProvider.get(), dependencyHandlerProvider.get(), retryCommandsSchedulerProvider.get(), draftOperationQueueModuleAdapterProvider.get());
  }

  public static DraftSyncInjectionModule_ProvideDraftOperationQueueHandleFactory create(
      DraftSyncInjectionModule module,
      Provider<Context> contextProvider,
      Provider<DraftOperationFactory> draftOperationFactoryProvider,
      Provider<DraftOperationQueueDependencyHandler> dependencyHandlerProvider,
      Provider<RetryCommandsScheduler> retryCommandsSchedulerProvider,
      Provider<DraftOperationQueueModuleAdapter> draftOperationQueueModuleAdapterProvider) {
    // Equivalent to calling the constructor; nothing is checked here, so a null provider surfaces
    // only when get() dereferences it.
    return new DraftSyncInjectionModule_ProvideDraftOperationQueueHandleFactory(module, contextProvider, draftOperationFactoryProvider, dependencyHandlerProvider, retryCommandsSchedulerProvider, draftOperationQueueModuleAdapterProvider);
  }

  public static OperationQueueHandle provideDraftOperationQueueHandle(
      DraftSyncInjectionModule instance, Context context,
      DraftOperationFactory draftOperationFactory,
      DraftOperationQueueDependencyHandler dependencyHandler,
      RetryCommandsScheduler retryCommandsScheduler,
      DraftOperationQueueModuleAdapter operationQueueModuleAdapter) {
    // Dagger's Preconditions.checkNotNull throws a NullPointerException with this message if the
    // module returns null, so the failure appears right at the injection point; otherwise the
    // module's value is passed through unchanged.
    return Preconditions.checkNotNull(instance.provideDraftOperationQueueHandle(context, draftOperationFactory, dependencyHandler, retryCommandsScheduler, operationQueueModuleAdapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
