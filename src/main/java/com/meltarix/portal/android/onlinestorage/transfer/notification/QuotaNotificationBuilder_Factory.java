/*
 * Dagger factory that builds QuotaNotificationBuilder from providers of its three dependencies.
 * get asks each provider for a value on every call and passes the values to newInstance, which
 * calls the injectable constructor. create only wraps the providers in a factory and builds
 * nothing yet.
 */
package com.meltarix.portal.android.onlinestorage.transfer.notification;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.notifications.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuotaNotificationBuilder_Factory implements Factory<QuotaNotificationBuilder> {
  private final Provider<Context> contextProvider;

  private final Provider<FileNotificationManager> fileNotificationManagerProvider;

  private final Provider<Tracker> trackerProvider;

  public QuotaNotificationBuilder_Factory(Provider<Context> contextProvider,
      Provider<FileNotificationManager> fileNotificationManagerProvider,
      Provider<Tracker> trackerProvider) {
    this.contextProvider = contextProvider;
    this.fileNotificationManagerProvider = fileNotificationManagerProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public QuotaNotificationBuilder get() {
    // Each call constructs a new builder from whatever the three providers return at that moment.
    return newInstance(contextProvider.get(), fileNotificationManagerProvider.get(), trackerProvider.get());
  }

  public static QuotaNotificationBuilder_Factory create(Provider<Context> contextProvider,
      Provider<FileNotificationManager> fileNotificationManagerProvider,
      Provider<Tracker> trackerProvider) {
    return new QuotaNotificationBuilder_Factory(contextProvider, fileNotificationManagerProvider, trackerProvider);
  }

  public static QuotaNotificationBuilder newInstance(Context context,
      FileNotificationManager fileNotificationManager, Tracker tracker) {
    return new QuotaNotificationBuilder(context, fileNotificationManager, tracker);
  }
}
