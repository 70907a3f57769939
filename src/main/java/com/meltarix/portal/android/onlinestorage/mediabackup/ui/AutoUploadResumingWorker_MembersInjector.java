/*
 * Sets the autoUploadManager field of an existing AutoUploadResumingWorker for Dagger member
 * injection. injectMembers fetches a manager from the provider and hands it to the static
 * injectAutoUploadManager, which can also be called directly with an instance already at hand.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.ui;

import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AutoUploadResumingWorker_MembersInjector implements MembersInjector<AutoUploadResumingWorker> {
  private final Provider<AutoUploadManager> autoUploadManagerProvider;

  public AutoUploadResumingWorker_MembersInjector(
      Provider<AutoUploadManager> autoUploadManagerProvider) {
    this.autoUploadManagerProvider = autoUploadManagerProvider;
  }

  public static MembersInjector<AutoUploadResumingWorker> create(
      Provider<AutoUploadManager> autoUploadManagerProvider) {
    return new AutoUploadResumingWorker_MembersInjector(autoUploadManagerProvider);
  }

  @Override
  public void injectMembers(AutoUploadResumingWorker instance) {
    injectAutoUploadManager(instance, autoUploadManagerProvider.get());
  }

  /**
   * Assigns the field directly, so the worker's field has to stay visible to this package for this
   * write to compile.
   */
  public static void injectAutoUploadManager(AutoUploadResumingWorker instance,
      AutoUploadManager autoUploadManager) {
    instance.autoUploadManager = autoUploadManager;
  }
}
