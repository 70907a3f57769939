/*
 * Dagger factory for FilePropertiesResolver that supplies a Context and a CurrentTime. Each get()
 * passes them to the constructor, which keeps the ContentResolver taken from that Context.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.mediabackup.ui.CurrentTime;
import com.meltarix.portal.android.onlinestorage.utils.FileImportHelper.FilePropertiesResolver;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FileImportHelper_FilePropertiesResolver_Factory implements Factory<FilePropertiesResolver> {
  private final Provider<Context> contextProvider;

  private final Provider<CurrentTime> currentTimeProvider;

  public FileImportHelper_FilePropertiesResolver_Factory(
      Provider<Context> contextProvider, Provider<CurrentTime> currentTimeProvider) {
    this.contextProvider = contextProvider;
    this.currentTimeProvider = currentTimeProvider;
  }

  @Override
  public FilePropertiesResolver get() {
    // Both providers are called on every request, so each resolver is built from whatever Context
    // the provider returns at that moment.
    return newInstance(contextProvider.get(), currentTimeProvider.get());
  }

  public static FileImportHelper_FilePropertiesResolver_Factory create(
      Provider<Context> contextProvider, Provider<CurrentTime> currentTimeProvider) {
    return new FileImportHelper_FilePropertiesResolver_Factory(contextProvider, currentTimeProvider);
  }

  /**
   * Constructs a resolver directly from given values without going through the providers.
   */
  public static FilePropertiesResolver newInstance(Context context, CurrentTime currentTime) {
    return new FilePropertiesResolver(context, currentTime);
  }
}
