/*
 * Supplies TransferNotificationBuilder instances by field injection: each builder is created with
 * its no-argument constructor, and then its context and file notification manager are written in.
 */
package com.meltarix.portal.android.onlinestorage.transfer.notification;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.notifications.FileNotificationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransferNotificationBuilder_Factory implements Factory<TransferNotificationBuilder> {
  private final Provider<Context> contextProvider;

  private final Provider<FileNotificationManager> fileNotificationManagerProvider;

  public TransferNotificationBuilder_Factory(Provider<Context> contextProvider,
      Provider<FileNotificationManager> fileNotificationManagerProvider) {
    this.contextProvider = contextProvider;
    this.fileNotificationManagerProvider = fileNotificationManagerProvider;
  }

  @Override
  public TransferNotificationBuilder get() {
    // Each call makes a new builder and asks both providers again, context first; both fields are
    // set before the builder is returned.
    TransferNotificationBuilder instance = newInstance();
    TransferNotificationBuilder_MembersInjector.injectContext(instance, contextProvider.get());
    TransferNotificationBuilder_MembersInjector.injectFileNotificationManager(instance, fileNotificationManagerProvider.get());
    return instance;
  }

  public static TransferNotificationBuilder_Factory create(
      Provider<Context> contextProvider, Provider<FileNotificationManager> fileNotificationManagerProvider) {
    return new TransferNotificationBuilder_Factory(contextProvider, fileNotificationManagerProvider);
  }

  /**
   * Returns a builder whose context and fileNotificationManager fields are still unset.
   */
  public static TransferNotificationBuilder newInstance() {
    return new TransferNotificationBuilder();
  }
}
