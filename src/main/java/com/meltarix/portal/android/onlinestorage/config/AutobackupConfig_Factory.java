/*
 * Dagger factory for AutobackupConfig, whose only dependency is a Context. get() fetches the
 * Context from its provider on each call and constructs a new config, while newInstance() does the
 * same from a Context passed in directly.
 */
package com.meltarix.portal.android.onlinestorage.config;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutobackupConfig_Factory implements Factory<AutobackupConfig> {
  private final Provider<Context> contextProvider;

  public AutobackupConfig_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AutobackupConfig get() {
    return new AutobackupConfig(contextProvider.get());
  }

  public static AutobackupConfig_Factory create(Provider<Context> contextProvider) {
    return new AutobackupConfig_Factory(contextProvider);
  }

  public static AutobackupConfig newInstance(Context context) {
    return new AutobackupConfig(context);
  }
}
