/*
 * Fills the two dependencies of TransferNotificationBuilder by writing its fields directly. The
 * values come either from the stored providers through injectMembers, or from arguments passed to
 * the static inject methods, which the builder's factory calls after construction.
 */
package com.meltarix.portal.android.onlinestorage.transfer.notification;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.notifications.FileNotificationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TransferNotificationBuilder_MembersInjector implements MembersInjector<TransferNotificationBuilder> {
  private final Provider<Context> contextProvider;

  private final Provider<FileNotificationManager> fileNotificationManagerProvider;

  public TransferNotificationBuilder_MembersInjector(Provider<Context> contextProvider,
      Provider<FileNotificationManager> fileNotificationManagerProvider) {
    this.contextProvider = contextProvider;
    this.fileNotificationManagerProvider = fileNotificationManagerProvider;
  }

  public static MembersInjector<TransferNotificationBuilder> create(
      Provider<Context> contextProvider, Provider<FileNotificationManager> fileNotificationManagerProvider) {
    return new TransferNotificationBuilder_MembersInjector(contextProvider, fileNotificationManagerProvider);
  }

  @Override
  public void injectMembers(TransferNotificationBuilder instance) {
    // Resolves context before the file notification manager, and each call asks both providers
    // again.
    injectContext(instance, contextProvider.get());
    injectFileNotificationManager(instance, fileNotificationManagerProvider.get());
  }

  /**
   * Assigns the field directly, so the builder's field must be visible within this package; a null
   * argument is stored as given.
   */
  public static void injectContext(TransferNotificationBuilder instance, Context context) {
    instance.context = context;
  }

  public static void injectFileNotificationManager(TransferNotificationBuilder instance,
      FileNotificationManager fileNotificationManager) {
    instance.fileNotificationManager = fileNotificationManager;
  }
}
