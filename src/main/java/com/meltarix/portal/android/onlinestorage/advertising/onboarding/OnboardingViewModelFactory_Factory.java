/*
 * Builds OnboardingViewModelFactory objects. The factory keeps providers for a Context, a HostApi
 * and a LocalPclEnqueuer. get() fetches one value from each, and newInstance passes the three, in
 * that order, to the constructor. create() wires the factory from the providers, while newInstance
 * serves callers that already have the values.
 */
package com.meltarix.portal.android.onlinestorage.advertising.onboarding;

import android.content.Context;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.local.LocalPclEnqueuer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnboardingViewModelFactory_Factory implements Factory<OnboardingViewModelFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<HostApi> hostApiProvider;

  private final Provider<LocalPclEnqueuer> localPclEnqueuerProvider;

  public OnboardingViewModelFactory_Factory(Provider<Context> contextProvider,
      Provider<HostApi> hostApiProvider, Provider<LocalPclEnqueuer> localPclEnqueuerProvider) {
    this.contextProvider = contextProvider;
    this.hostApiProvider = hostApiProvider;
    this.localPclEnqueuerProvider = localPclEnqueuerProvider;
  }

  @Override
  public OnboardingViewModelFactory get() {
    // Values are fetched left to right, so if a provider fails, the later ones are not asked and
    // nothing is constructed.
    return newInstance(contextProvider.get(), hostApiProvider.get(), localPclEnqueuerProvider.get());
  }

  public static OnboardingViewModelFactory_Factory create(Provider<Context> contextProvider,
      Provider<HostApi> hostApiProvider, Provider<LocalPclEnqueuer> localPclEnqueuerProvider) {
    return new OnboardingViewModelFactory_Factory(contextProvider, hostApiProvider, localPclEnqueuerProvider);
  }

  public static OnboardingViewModelFactory newInstance(Context context, HostApi hostApi,
      LocalPclEnqueuer localPclEnqueuer) {
    return new OnboardingViewModelFactory(context, hostApi, localPclEnqueuer);
  }
}
