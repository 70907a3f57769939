/*
 * Builds UserInfoRepository objects from a UserInfoDbAccessor and an OnlineStorageAccountManager,
 * each taken from its own Provider. get reads both providers and hands the values to newInstance,
 * which calls the constructor. Because a Dagger Factory is itself a Provider,
 * UserInfoDbAccessor_Factory fits the accessor slot.
 */
package com.meltarix.portal.android.onlinestorage.restfsrepository;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserInfoRepository_Factory implements Factory<UserInfoRepository> {
  private final Provider<UserInfoDbAccessor> userInfoDbAccessorProvider;

  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  public UserInfoRepository_Factory(Provider<UserInfoDbAccessor> userInfoDbAccessorProvider,
      Provider<OnlineStorageAccountManager> accountManagerProvider) {
    this.userInfoDbAccessorProvider = userInfoDbAccessorProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public UserInfoRepository get() {
    // Both providers are queried on every call, so the repository receives whatever accessor and
    // account manager they return at that moment, and no repository is cached.
    return newInstance(userInfoDbAccessorProvider.get(), accountManagerProvider.get());
  }

  public static UserInfoRepository_Factory create(
      Provider<UserInfoDbAccessor> userInfoDbAccessorProvider,
      Provider<OnlineStorageAccountManager> accountManagerProvider) {
    return new UserInfoRepository_Factory(userInfoDbAccessorProvider, accountManagerProvider);
  }

  public static UserInfoRepository newInstance(UserInfoDbAccessor userInfoDbAccessor,
      OnlineStorageAccountManager accountManager) {
    return new UserInfoRepository(userInfoDbAccessor, accountManager);
  }
}
