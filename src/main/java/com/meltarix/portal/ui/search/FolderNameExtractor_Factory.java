/*
 * Supplies FolderNameExtractor objects to Dagger. The constructor stores the Context and
 * Preferences providers. Each get() reads both once and builds a new extractor through
 * newInstance, while create only wraps the providers and reads neither.
 */
package com.meltarix.portal.ui.search;

import android.content.Context;

import com.meltarix.portal.account.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FolderNameExtractor_Factory implements Factory<FolderNameExtractor> {
  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  public FolderNameExtractor_Factory(Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public FolderNameExtractor get() {
    return newInstance(contextProvider.get(), preferencesProvider.get());
  }

  public static FolderNameExtractor_Factory create(Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider) {
    return new FolderNameExtractor_Factory(contextProvider, preferencesProvider);
  }

  /**
   * Builds an extractor directly from values already in hand, bypassing the providers.
   */
  public static FolderNameExtractor newInstance(Context context, Preferences preferences) {
    return new FolderNameExtractor(context, preferences);
  }
}
