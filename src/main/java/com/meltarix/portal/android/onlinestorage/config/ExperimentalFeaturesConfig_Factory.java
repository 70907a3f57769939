/*
 * Dagger factory for ExperimentalFeaturesConfig with a Context as its sole dependency. Every get()
 * call obtains the Context from the provider and constructs a fresh config. create() just stores
 * the provider, and newInstance() builds from a ready Context.
 */
package com.meltarix.portal.android.onlinestorage.config;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExperimentalFeaturesConfig_Factory implements Factory<ExperimentalFeaturesConfig> {
  private final Provider<Context> contextProvider;

  public ExperimentalFeaturesConfig_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ExperimentalFeaturesConfig get() {
    return new ExperimentalFeaturesConfig(contextProvider.get());
  }

  public static ExperimentalFeaturesConfig_Factory create(Provider<Context> contextProvider) {
    return new ExperimentalFeaturesConfig_Factory(contextProvider);
  }

  public static ExperimentalFeaturesConfig newInstance(Context context) {
    return new ExperimentalFeaturesConfig(context);
  }
}
