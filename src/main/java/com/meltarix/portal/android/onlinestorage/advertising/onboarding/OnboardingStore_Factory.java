/*
 * Creates OnboardingStore objects. get() reads a Context from the stored provider, and newInstance
 * passes it to the store's constructor. create() builds the factory from that provider.
 */
package com.meltarix.portal.android.onlinestorage.advertising.onboarding;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnboardingStore_Factory implements Factory<OnboardingStore> {
  private final Provider<Context> contextProvider;

  public OnboardingStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public OnboardingStore get() {
    // The factory holds no instance of its own, so each get() returns a newly constructed store.
    return newInstance(contextProvider.get());
  }

  public static OnboardingStore_Factory create(Provider<Context> contextProvider) {
    return new OnboardingStore_Factory(contextProvider);
  }

  public static OnboardingStore newInstance(Context context) {
    return new OnboardingStore(context);
  }
}
