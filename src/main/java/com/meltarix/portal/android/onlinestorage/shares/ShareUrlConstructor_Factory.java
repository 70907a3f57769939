/*
 * Supplies ShareUrlConstructor instances for Dagger from a SessionController provider and an
 * account-manager provider; get() resolves both on each call, create() wraps the providers and
 * newInstance() takes the values directly.
 */
package com.meltarix.portal.android.onlinestorage.shares;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.network.SessionController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShareUrlConstructor_Factory implements Factory<ShareUrlConstructor> {
  private final Provider<SessionController> sessionControllerProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  public ShareUrlConstructor_Factory(
      Provider<SessionController> sessionControllerProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider) {
    this.sessionControllerProvider = sessionControllerProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
  }

  @Override
  public ShareUrlConstructor get() {
    // Each call yields a new constructor object; it only stores the two references and reads the
    // selected account and sharing template later, when a URL is built.
    return new ShareUrlConstructor(
        sessionControllerProvider.get(), onlineStorageAccountManagerProvider.get());
  }

  public static ShareUrlConstructor_Factory create(
      Provider<SessionController> sessionControllerProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider) {
    return new ShareUrlConstructor_Factory(
        sessionControllerProvider, onlineStorageAccountManagerProvider);
  }

  public static ShareUrlConstructor newInstance(
      SessionController sessionController, OnlineStorageAccountManager onlineStorageAccountManager) {
    // The argument order mirrors the constructor: session controller first, then account manager.
    return new ShareUrlConstructor(sessionController, onlineStorageAccountManager);
  }
}
