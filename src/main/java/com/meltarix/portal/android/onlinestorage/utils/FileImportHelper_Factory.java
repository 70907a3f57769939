/*
 * Dagger factory for FileImportHelper. It holds one provider per constructor argument and calls
 * both on every get(), passing the results straight to the constructor through newInstance.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import com.meltarix.portal.android.onlinestorage.mediabackup.ui.CurrentTime;
import com.meltarix.portal.android.onlinestorage.utils.FileImportHelper.FilePropertiesResolver;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FileImportHelper_Factory implements Factory<FileImportHelper> {
  private final Provider<CurrentTime> currentTimeProvider;

  private final Provider<FilePropertiesResolver> filePropertiesResolverProvider;

  public FileImportHelper_Factory(
      Provider<CurrentTime> currentTimeProvider,
      Provider<FilePropertiesResolver> filePropertiesResolverProvider) {
    this.currentTimeProvider = currentTimeProvider;
    this.filePropertiesResolverProvider = filePropertiesResolverProvider;
  }

  @Override
  public FileImportHelper get() {
    // Each call requests fresh values from both providers. Whether they are new objects depends on
    // how those providers are scoped.
    return newInstance(currentTimeProvider.get(), filePropertiesResolverProvider.get());
  }

  /**
   * Static entry point for building the factory from the two providers.
   */
  public static FileImportHelper_Factory create(
      Provider<CurrentTime> currentTimeProvider,
      Provider<FilePropertiesResolver> filePropertiesResolverProvider) {
    return new FileImportHelper_Factory(currentTimeProvider, filePropertiesResolverProvider);
  }

  /**
   * Builds a helper directly from ready values, bypassing the providers.
   */
  public static FileImportHelper newInstance(
      CurrentTime currentTime, FilePropertiesResolver filePropertiesResolver) {
    return new FileImportHelper(currentTime, filePropertiesResolver);
  }
}
