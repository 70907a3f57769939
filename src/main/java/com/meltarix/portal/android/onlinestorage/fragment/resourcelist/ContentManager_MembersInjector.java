/*
 * Assigns ContentManager's onlineStorageAccountManager field from a single Provider. The Provider
 * is resolved with get() on every injectMembers call, not at construction.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContentManager_MembersInjector implements MembersInjector<ContentManager> {
  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  public ContentManager_MembersInjector(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider) {
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
  }

  public static MembersInjector<ContentManager> create(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider) {
    return new ContentManager_MembersInjector(onlineStorageAccountManagerProvider);
  }

  @Override
  public void injectMembers(ContentManager instance) {
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
  }

  /**
   * Writes the field directly, so it must stay non-private and reachable from this package.
   * ContentManager reads it in onCreateLoader, performLoad and triggerRefresh.
   */
  public static void injectOnlineStorageAccountManager(ContentManager instance,
      OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }
}
