/*
 * Creates DraftSizeCalculator objects from two providers, one for a FileWrapper and one for the
 * draft sync module adapter. The providers are stored by the constructor and resolved only inside
 * get(), so each calculator receives whatever instances the providers hand out at that moment.
 */
package com.meltarix.portal.android.mail.draftsync.helper;

import com.meltarix.portal.android.mail.draftsync.DraftSyncModuleAdapter;
import com.meltarix.portal.android.mail.draftsync.file.FileWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DraftSizeCalculator_Factory implements Factory<DraftSizeCalculator> {
  private final Provider<FileWrapper> fileWrapperProvider;

  private final Provider<DraftSyncModuleAdapter> moduleAdapterProvider;

  public DraftSizeCalculator_Factory(
      Provider<FileWrapper> fileWrapperProvider,
      Provider<DraftSyncModuleAdapter> moduleAdapterProvider) {
    this.fileWrapperProvider = fileWrapperProvider;
    this.moduleAdapterProvider = moduleAdapterProvider;
  }

  @Override
  public DraftSizeCalculator get() {
    // The file wrapper is passed first and the adapter second. Swapping the provider arguments in
    // create() would not compile, because their types differ.
    return new DraftSizeCalculator(fileWrapperProvider.get(), moduleAdapterProvider.get());
  }

  public static DraftSizeCalculator_Factory create(
      Provider<FileWrapper> fileWrapperProvider,
      Provider<DraftSyncModuleAdapter> moduleAdapterProvider) {
    return new DraftSizeCalculator_Factory(fileWrapperProvider, moduleAdapterProvider);
  }

  /**
   * Takes dependencies that are already resolved, so no provider lookup happens on this path.
   */
  public static DraftSizeCalculator newInstance(FileWrapper fileWrapper,
      DraftSyncModuleAdapter moduleAdapter) {
    return new DraftSizeCalculator(fileWrapper, moduleAdapter);
  }
}
