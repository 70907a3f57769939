/*
 * Supplies MagazineAccountFilter instances for Dagger from providers of the Application,
 * Preferences and PayMailManager. get reads one value from each provider, in constructor order,
 * and builds a new filter on every call. create wraps the providers once, and newInstance builds a
 * filter from values already in hand.
 */
package com.meltarix.portal.magazine.preferences;

import android.app.Application;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.manager.PayMailManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MagazineAccountFilter_Factory implements Factory<MagazineAccountFilter> {
  private final Provider<Application> applicationProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<PayMailManager> payMailManagerProvider;

  public MagazineAccountFilter_Factory(Provider<Application> applicationProvider,
      Provider<Preferences> preferencesProvider, Provider<PayMailManager> payMailManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.preferencesProvider = preferencesProvider;
    this.payMailManagerProvider = payMailManagerProvider;
  }

  /**
   * Nothing is cached here; whether callers share one filter depends on how the component holding
   * this factory scopes it.
   */
  @Override
  public MagazineAccountFilter get() {
    return new MagazineAccountFilter(applicationProvider.get(), preferencesProvider.get(), payMailManagerProvider.get());
  }

  public static MagazineAccountFilter_Factory create(Provider<Application> applicationProvider,
      Provider<Preferences> preferencesProvider, Provider<PayMailManager> payMailManagerProvider) {
    return new MagazineAccountFilter_Factory(applicationProvider, preferencesProvider, payMailManagerProvider);
  }

  public static MagazineAccountFilter newInstance(Application application, Preferences preferences, PayMailManager payMailManager) {
    return new MagazineAccountFilter(application, preferences, payMailManager);
  }
}
