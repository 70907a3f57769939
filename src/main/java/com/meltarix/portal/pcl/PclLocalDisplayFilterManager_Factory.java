/*
 * Supplies PclLocalDisplayFilterManager instances for Dagger. It keeps three providers and, on
 * each get(), takes one value from each and passes them to the manager's constructor. Each get()
 * call therefore builds a new manager from whatever the providers return at that moment.
 */
package com.meltarix.portal.pcl;

import android.app.Application;

import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.portal.account.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PclLocalDisplayFilterManager_Factory implements Factory<PclLocalDisplayFilterManager> {
  private final Provider<PCLProvider> pclProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<Application> applicationProvider;

  public PclLocalDisplayFilterManager_Factory(Provider<PCLProvider> pclProvider,
      Provider<Preferences> preferencesProvider, Provider<Application> applicationProvider) {
    this.pclProvider = pclProvider;
    this.preferencesProvider = preferencesProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public PclLocalDisplayFilterManager get() {
    // The arguments are fetched in constructor order: pcl provider, preferences, application.
    // Nothing is cached here, so two calls give two separate managers.
    return new PclLocalDisplayFilterManager(pclProvider.get(), preferencesProvider.get(), applicationProvider.get());
  }

  /**
   * Only stores the providers and calls none of them, so building the factory has no side effects.
   */
  public static PclLocalDisplayFilterManager_Factory create(Provider<PCLProvider> pclProvider,
      Provider<Preferences> preferencesProvider, Provider<Application> applicationProvider) {
    return new PclLocalDisplayFilterManager_Factory(pclProvider, preferencesProvider, applicationProvider);
  }

  /**
   * Skips the providers entirely, for callers that already hold the three dependencies.
   */
  public static PclLocalDisplayFilterManager newInstance(PCLProvider pclProvider,
      Preferences preferences, Application application) {
    return new PclLocalDisplayFilterManager(pclProvider, preferences, application);
  }
}
