/*
 * Sets the two injected fields of a JobsModule from providers, fetching each value again on every
 * injectMembers call.
 */
package com.meltarix.portal.debug;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.commands.CocosCommandProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JobsModule_MembersInjector implements MembersInjector<JobsModule> {
  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<CocosCommandProvider> cocosCommandProvider;

  /**
   * Holds the providers only; no value is fetched until injectMembers runs.
   */
  public JobsModule_MembersInjector(
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<CocosCommandProvider> cocosCommandProvider) {
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.cocosCommandProvider = cocosCommandProvider;
  }

  public static MembersInjector<JobsModule> create(
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<CocosCommandProvider> cocosCommandProvider) {
    return new JobsModule_MembersInjector(rxCommandExecutorProvider, cocosCommandProvider);
  }

  @Override
  public void injectMembers(JobsModule instance) {
    // The executor is assigned first, then the command provider; whether each get() returns a new
    // or shared instance depends on the binding's scope.
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    injectCocosCommandProvider(instance, cocosCommandProvider.get());
  }

  /**
   * These static setters write straight into the package-visible fields, which is why this class
   * must share JobsModule's package.
   */
  public static void injectRxCommandExecutor(
      JobsModule instance, RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  public static void injectCocosCommandProvider(
      JobsModule instance, CocosCommandProvider cocosCommandProvider) {
    instance.cocosCommandProvider = cocosCommandProvider;
  }
}
