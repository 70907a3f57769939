/*
 * Dagger factory that builds AppSettingsPreferences from a Context and a
 * PreferencesToRxJavaConverter. get() asks both providers for a value on every call and passes
 * them to the constructor, so each call yields a new instance. create() only wraps the providers,
 * and newInstance() skips them and constructs directly from values the caller already holds.
 */
package com.meltarix.portal.android.onlinestorage.config;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppSettingsPreferences_Factory implements Factory<AppSettingsPreferences> {
  private final Provider<Context> contextProvider;

  private final Provider<PreferencesToRxJavaConverter> preferencesToRxJavaConverterProvider;

  public AppSettingsPreferences_Factory(Provider<Context> contextProvider,
      Provider<PreferencesToRxJavaConverter> preferencesToRxJavaConverterProvider) {
    this.contextProvider = contextProvider;
    this.preferencesToRxJavaConverterProvider = preferencesToRxJavaConverterProvider;
  }

  @Override
  public AppSettingsPreferences get() {
    // The Context is requested before the converter, matching the constructor's parameter order.
    return new AppSettingsPreferences(contextProvider.get(), preferencesToRxJavaConverterProvider.get());
  }

  public static AppSettingsPreferences_Factory create(Provider<Context> contextProvider,
      Provider<PreferencesToRxJavaConverter> preferencesToRxJavaConverterProvider) {
    return new AppSettingsPreferences_Factory(contextProvider, preferencesToRxJavaConverterProvider);
  }

  public static AppSettingsPreferences newInstance(Context context,
      PreferencesToRxJavaConverter preferencesToRxJavaConverter) {
    return new AppSettingsPreferences(context, preferencesToRxJavaConverter);
  }
}
