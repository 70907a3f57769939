/*
 * Builds a DraftStorageHandler by calling its constructor with a FileWrapper, a TimeProvider and a
 * body directory File taken from three Providers. Unlike the module-backed factories, this one
 * applies no null check, since a constructor call cannot return null. newInstance is the plain
 * construction path, and get() feeds it freshly fetched values on each call.
 */
package com.meltarix.portal.android.mail.draftsync.file;

import com.meltarix.portal.android.mail.draftsync.helper.TimeProvider;

import dagger.internal.Factory;

import java.io.File;

import javax.inject.Provider;

public final class DraftStorageHandler_Factory implements Factory<DraftStorageHandler> {
  private final Provider<FileWrapper> fileWrapperProvider;

  private final Provider<TimeProvider> timeProvider;

  /**
   * The File is injected rather than created here, so the binding of this Provider decides which
   * directory the handler uses.
   */
  private final Provider<File> bodyDirectoryProvider;

  public DraftStorageHandler_Factory(Provider<FileWrapper> fileWrapperProvider,
      Provider<TimeProvider> timeProvider, Provider<File> bodyDirectoryProvider) {
    this.fileWrapperProvider = fileWrapperProvider;
    this.timeProvider = timeProvider;
    this.bodyDirectoryProvider = bodyDirectoryProvider;
  }

  @Override
  public DraftStorageHandler get() {
    // The argument order follows the DraftStorageHandler constructor: wrapper, time source, then
    // directory.
    return newInstance(fileWrapperProvider.get(), timeProvider.get(), bodyDirectoryProvider.get());
  }

  public static DraftStorageHandler_Factory create(Provider<FileWrapper> fileWrapperProvider,
      Provider<TimeProvider> timeProvider, Provider<File> bodyDirectoryProvider) {
    return new DraftStorageHandler_Factory(fileWrapperProvider, timeProvider, bodyDirectoryProvider);
  }

  public static DraftStorageHandler newInstance(FileWrapper fileWrapper,
      TimeProvider timeProvider, File bodyDirectory) {
    return new DraftStorageHandler(fileWrapper, timeProvider, bodyDirectory);
  }
}
