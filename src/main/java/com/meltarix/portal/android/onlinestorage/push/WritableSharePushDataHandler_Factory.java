/*
 * Builds WritableSharePushDataHandler objects from a ShareNotificationsManager, the account
 * manager and a ResourceRepository. get() resolves the three stored providers in that order and
 * passes the results to newInstance, which calls the constructor, so every get() yields a new
 * handler. Its output is the type PushMessageHandler_Factory asks for, and its first dependency is
 * the type ShareNotificationsManager_Factory builds.
 */
package com.meltarix.portal.android.onlinestorage.push;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.restfsrepository.ResourceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WritableSharePushDataHandler_Factory implements Factory<WritableSharePushDataHandler> {
  /**
   * If this provider is backed by ShareNotificationsManager_Factory, each handler gets its own
   * newly built manager rather than a shared one.
   */
  private final Provider<ShareNotificationsManager> shareNotificationsManagerProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<ResourceRepository> resourceRepositoryProvider;

  public WritableSharePushDataHandler_Factory(
      Provider<ShareNotificationsManager> shareNotificationsManagerProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<ResourceRepository> resourceRepositoryProvider) {
    this.shareNotificationsManagerProvider = shareNotificationsManagerProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.resourceRepositoryProvider = resourceRepositoryProvider;
  }

  @Override
  public WritableSharePushDataHandler get() {
    return newInstance(shareNotificationsManagerProvider.get(), onlineStorageAccountManagerProvider.get(), resourceRepositoryProvider.get());
  }

  public static WritableSharePushDataHandler_Factory create(
      Provider<ShareNotificationsManager> shareNotificationsManagerProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<ResourceRepository> resourceRepositoryProvider) {
    return new WritableSharePushDataHandler_Factory(shareNotificationsManagerProvider, onlineStorageAccountManagerProvider, resourceRepositoryProvider);
  }

  /**
   * Arguments map to the constructor by position; the three types differ, so a swapped order fails
   * to compile.
   */
  public static WritableSharePushDataHandler newInstance(
      ShareNotificationsManager shareNotificationsManager,
      OnlineStorageAccountManager onlineStorageAccountManager,
      ResourceRepository resourceRepository) {
    return new WritableSharePushDataHandler(shareNotificationsManager, onlineStorageAccountManager, resourceRepository);
  }
}
