/*
 * Builds AdFreeIAPConfigBlock instances for Dagger from four providers that are only stored at
 * construction, so nothing is resolved until get() is called. Each get() call resolves the
 * context, billing helper and dispatcher providers at once and passes them to newInstance. The
 * SharedPreferences provider is only wrapped in a Lazy, so the preferences are not obtained until
 * the block first asks for them.
 */
package com.meltarix.portal.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.helper.DispatcherProvider;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdFreeIAPConfigBlock_Factory implements Factory<AdFreeIAPConfigBlock> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<BillingClientHelper> billingClientHelperProvider;

  private final Provider<DispatcherProvider> dispatcherProvider;

  public AdFreeIAPConfigBlock_Factory(
      Provider<Context> contextProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<BillingClientHelper> billingClientHelperProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.billingClientHelperProvider = billingClientHelperProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  /**
   * Each call builds a new block, and DoubleCheck.lazy gives that block its own Lazy. The Lazy
   * calls preferencesProvider at most once, thread-safely, and reuses that value afterwards.
   */
  @Override
  public AdFreeIAPConfigBlock get() {
    return newInstance(
        contextProvider.get(),
        DoubleCheck.lazy(preferencesProvider),
        billingClientHelperProvider.get(),
        dispatcherProvider.get());
  }

  public static AdFreeIAPConfigBlock_Factory create(
      Provider<Context> contextProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<BillingClientHelper> billingClientHelperProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    return new AdFreeIAPConfigBlock_Factory(
        contextProvider, preferencesProvider, billingClientHelperProvider, dispatcherProvider);
  }

  /**
   * Static path that skips the providers, for callers that already hold all four dependencies,
   * including a ready-made Lazy for the preferences.
   */
  public static AdFreeIAPConfigBlock newInstance(
      Context context,
      Lazy<SharedPreferences> preferences,
      BillingClientHelper billingClientHelper,
      DispatcherProvider dispatcherProvider) {
    return new AdFreeIAPConfigBlock(
        context, preferences, billingClientHelper, dispatcherProvider);
  }
}
