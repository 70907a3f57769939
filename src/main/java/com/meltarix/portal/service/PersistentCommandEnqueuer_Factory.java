/*
 * Creates PersistentCommandEnqueuer instances for Dagger. get() builds an instance with the no-arg
 * constructor, which already injects its own fields through the application component. It then
 * assigns the three fields again from this factory's providers, so the provider values are the
 * ones that remain.
 */
package com.meltarix.portal.service;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PersistentCommandEnqueuer_Factory implements Factory<PersistentCommandEnqueuer> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<OperationEnqueuer> operationEnqueuerProvider;

  /**
   * Only stores the providers. No provider is queried until get() is called.
   */
  public PersistentCommandEnqueuer_Factory(Provider<Preferences> preferencesProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<OperationEnqueuer> operationEnqueuerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.operationEnqueuerProvider = operationEnqueuerProvider;
  }

  @Override
  public PersistentCommandEnqueuer get() {
    // Each call to get() creates a new instance and calls every provider's get() once.
    PersistentCommandEnqueuer instance = newInstance();
    PersistentCommandEnqueuer_MembersInjector.injectPreferences(instance, preferencesProvider.get());
    PersistentCommandEnqueuer_MembersInjector.injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    PersistentCommandEnqueuer_MembersInjector.injectOperationEnqueuer(instance, operationEnqueuerProvider.get());
    return instance;
  }

  public static PersistentCommandEnqueuer_Factory create(Provider<Preferences> preferencesProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<OperationEnqueuer> operationEnqueuerProvider) {
    return new PersistentCommandEnqueuer_Factory(preferencesProvider, rxCommandExecutorProvider, operationEnqueuerProvider);
  }

  /**
   * Calls the constructor, which runs its own component injection.
   */
  public static PersistentCommandEnqueuer newInstance() {
    return new PersistentCommandEnqueuer();
  }
}
