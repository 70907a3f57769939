/*
 * Constructs Onboarding from two stores. get() fetches an OnboardingStore and an
 * AttentionMessageStore from the held providers, and newInstance passes them to Onboarding's
 * constructor in that order.
 */
package com.meltarix.portal.android.onlinestorage.advertising.onboarding;

import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.AttentionMessageStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Onboarding_Factory implements Factory<Onboarding> {
  private final Provider<OnboardingStore> onboardingStoreProvider;

  /**
   * This store is kept behind a provider, like the onboarding store, so neither store is requested
   * until get() runs.
   */
  private final Provider<AttentionMessageStore> attentionMessageStoreProvider;

  public Onboarding_Factory(Provider<OnboardingStore> onboardingStoreProvider,
      Provider<AttentionMessageStore> attentionMessageStoreProvider) {
    this.onboardingStoreProvider = onboardingStoreProvider;
    this.attentionMessageStoreProvider = attentionMessageStoreProvider;
  }

  @Override
  public Onboarding get() {
    // Each call reads both providers again. Whether Onboarding objects share the same stores
    // depends only on what those providers return.
    return newInstance(onboardingStoreProvider.get(), attentionMessageStoreProvider.get());
  }

  public static Onboarding_Factory create(Provider<OnboardingStore> onboardingStoreProvider,
      Provider<AttentionMessageStore> attentionMessageStoreProvider) {
    return new Onboarding_Factory(onboardingStoreProvider, attentionMessageStoreProvider);
  }

  public static Onboarding newInstance(OnboardingStore onboardingStore,
      AttentionMessageStore attentionMessageStore) {
    return new Onboarding(onboardingStore, attentionMessageStore);
  }
}
