/*
 * Supplies ModuleNotificationManager instances to Dagger by taking a FileNotificationManager and a
 * ShareNotificationsManager from their providers and passing both to the constructor. create wires
 * the providers in once, and each later get call asks both providers again and constructs a new
 * manager. newInstance lets a caller that already holds both dependencies skip the providers.
 */
package com.meltarix.portal.android.onlinestorage.notifications;

import com.meltarix.portal.android.onlinestorage.push.ShareNotificationsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ModuleNotificationManager_Factory implements Factory<ModuleNotificationManager> {
  private final Provider<FileNotificationManager> fileNotificationManagerProvider;

  private final Provider<ShareNotificationsManager> shareNotificationsManagerProvider;

  public ModuleNotificationManager_Factory(Provider<FileNotificationManager> fileNotificationManagerProvider,
      Provider<ShareNotificationsManager> shareNotificationsManagerProvider) {
    this.fileNotificationManagerProvider = fileNotificationManagerProvider;
    this.shareNotificationsManagerProvider = shareNotificationsManagerProvider;
  }

  @Override
  public ModuleNotificationManager get() {
    // The providers are read here rather than in the constructor, so dependencies are resolved
    // only when a manager is actually requested.
    return newInstance(fileNotificationManagerProvider.get(), shareNotificationsManagerProvider.get());
  }

  public static ModuleNotificationManager_Factory create(
      Provider<FileNotificationManager> fileNotificationManagerProvider,
      Provider<ShareNotificationsManager> shareNotificationsManagerProvider) {
    return new ModuleNotificationManager_Factory(fileNotificationManagerProvider, shareNotificationsManagerProvider);
  }

  public static ModuleNotificationManager newInstance(FileNotificationManager fileNotificationManager,
      ShareNotificationsManager shareNotificationsManager) {
    return new ModuleNotificationManager(fileNotificationManager, shareNotificationsManager);
  }
}
