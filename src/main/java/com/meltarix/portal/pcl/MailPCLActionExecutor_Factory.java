/*
 * Supplies MailPCLActionExecutor instances to Dagger by resolving the context and tracker
 * providers on each get() call and passing them to the executor's constructor. Every get() builds
 * a new executor, and create and newInstance offer the provider-based and direct ways in.
 */
package com.meltarix.portal.pcl;

import android.content.Context;

import com.meltarix.portal.android.mail.tracking.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MailPCLActionExecutor_Factory implements Factory<MailPCLActionExecutor> {
  private final Provider<Context> contextProvider;

  private final Provider<Tracker> trackerProvider;

  public MailPCLActionExecutor_Factory(Provider<Context> contextProvider,
      Provider<Tracker> trackerProvider) {
    this.contextProvider = contextProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public MailPCLActionExecutor get() {
    // The providers are resolved only here, in the constructor's parameter order.
    return newInstance(contextProvider.get(), trackerProvider.get());
  }

  public static MailPCLActionExecutor_Factory create(Provider<Context> contextProvider,
      Provider<Tracker> trackerProvider) {
    return new MailPCLActionExecutor_Factory(contextProvider, trackerProvider);
  }

  public static MailPCLActionExecutor newInstance(Context context, Tracker tracker) {
    return new MailPCLActionExecutor(context, tracker);
  }
}
