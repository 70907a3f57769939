/*
 * Assigns the three injected fields of an existing PersistentCommandEnqueuer from providers. Each
 * static helper writes one field directly, and the factory uses these helpers after construction
 * as well.
 */
package com.meltarix.portal.service;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PersistentCommandEnqueuer_MembersInjector implements MembersInjector<PersistentCommandEnqueuer> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<OperationEnqueuer> operationEnqueuerProvider;

  public PersistentCommandEnqueuer_MembersInjector(Provider<Preferences> preferencesProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<OperationEnqueuer> operationEnqueuerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.operationEnqueuerProvider = operationEnqueuerProvider;
  }

  public static MembersInjector<PersistentCommandEnqueuer> create(
      Provider<Preferences> preferencesProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<OperationEnqueuer> operationEnqueuerProvider) {
    return new PersistentCommandEnqueuer_MembersInjector(preferencesProvider, rxCommandExecutorProvider, operationEnqueuerProvider);
  }

  @Override
  public void injectMembers(PersistentCommandEnqueuer instance) {
    // Each provider is queried once per call, in the order preferences, executor, enqueuer, and
    // any earlier value in the field is overwritten.
    injectPreferences(instance, preferencesProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    injectOperationEnqueuer(instance, operationEnqueuerProvider.get());
  }

  public static void injectPreferences(PersistentCommandEnqueuer instance,
      Preferences preferences) {
    // This writes the package-private field directly, which works only because this class is in
    // the same package.
    instance.preferences = preferences;
  }

  public static void injectRxCommandExecutor(PersistentCommandEnqueuer instance,
      RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  public static void injectOperationEnqueuer(PersistentCommandEnqueuer instance,
      OperationEnqueuer operationEnqueuer) {
    instance.operationEnqueuer = operationEnqueuer;
  }
}
