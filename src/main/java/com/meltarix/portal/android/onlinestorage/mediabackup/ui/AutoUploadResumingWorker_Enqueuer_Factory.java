/*
 * Builds AutoUploadResumingWorker.Enqueuer instances for Dagger. Each get() call takes a Context
 * from the supplied provider and passes it to the Enqueuer constructor through newInstance.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.ui;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutoUploadResumingWorker_Enqueuer_Factory implements Factory<AutoUploadResumingWorker.Enqueuer> {
  /**
   * Queried on every get() call, so each call constructs a new Enqueuer around whatever Context
   * the provider returns at that moment.
   */
  private final Provider<Context> contextProvider;

  public AutoUploadResumingWorker_Enqueuer_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AutoUploadResumingWorker.Enqueuer get() {
    return newInstance(contextProvider.get());
  }

  public static AutoUploadResumingWorker_Enqueuer_Factory create(
      Provider<Context> contextProvider) {
    return new AutoUploadResumingWorker_Enqueuer_Factory(contextProvider);
  }

  public static AutoUploadResumingWorker.Enqueuer newInstance(Context context) {
    return new AutoUploadResumingWorker.Enqueuer(context);
  }
}
