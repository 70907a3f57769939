/*
 * Dagger members injector for the single accountManager field of AccountStateAwareActivity. Its
 * static injectAccountManager is also called by the AccountInfoActivity, BaseActivity and
 * BaseFileListActivity injectors, so the inherited field is set the same way in each of them.
 */
package com.meltarix.portal.android.onlinestorage.activity;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountStateAwareActivity_MembersInjector implements MembersInjector<AccountStateAwareActivity> {
  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  public AccountStateAwareActivity_MembersInjector(
      Provider<OnlineStorageAccountManager> accountManagerProvider) {
    this.accountManagerProvider = accountManagerProvider;
  }

  public static MembersInjector<AccountStateAwareActivity> create(
      Provider<OnlineStorageAccountManager> accountManagerProvider) {
    return new AccountStateAwareActivity_MembersInjector(accountManagerProvider);
  }

  @Override
  public void injectMembers(AccountStateAwareActivity instance) {
    // Asks the provider once per injected instance; the provider's scope decides whether instances
    // share the value.
    injectAccountManager(instance, accountManagerProvider.get());
  }

  public static void injectAccountManager(AccountStateAwareActivity instance,
      OnlineStorageAccountManager accountManager) {
    instance.accountManager = accountManager;
  }
}
