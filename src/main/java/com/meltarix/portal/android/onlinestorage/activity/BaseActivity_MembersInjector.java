/*
 * Dagger members injector for BaseActivity, which declares no injected fields of its own;
 * injectMembers only sets the accountManager field inherited from AccountStateAwareActivity.
 */
package com.meltarix.portal.android.onlinestorage.activity;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  public BaseActivity_MembersInjector(
      Provider<OnlineStorageAccountManager> accountManagerProvider) {
    this.accountManagerProvider = accountManagerProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<OnlineStorageAccountManager> accountManagerProvider) {
    return new BaseActivity_MembersInjector(accountManagerProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // Passing a BaseActivity here compiles only because BaseActivity is a subtype of
    // AccountStateAwareActivity.
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
  }
}
